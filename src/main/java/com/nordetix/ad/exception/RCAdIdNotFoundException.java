package com.nordetix.ad.exception;

/**
 * Thrown when the manifest sets no RC ad id.
 */
public class RCAdIdNotFoundException extends RuntimeException {
}
