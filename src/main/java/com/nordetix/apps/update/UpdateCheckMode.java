package com.nordetix.apps.update;

/**
 * AUTO: the check the app runs by itself, quiet when the service cannot be reached. HAND: the
 * check the user asked for.
 */
public enum UpdateCheckMode {
	AUTO, HAND
}
