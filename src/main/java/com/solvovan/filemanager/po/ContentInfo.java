/*
 * Plain holder for the result of a storage analysis: one float size per category (images, music,
 * videos, books, app packages) plus a total. Each value is set and read through its own accessor
 * pair and starts at 0.
 */
package com.solvovan.filemanager.po;

/**
 * 存储空间分析的结果：各类文件占用的大小
 */
public class ContentInfo {
    /**
     * Stored separately; nothing here checks that it equals the sum of the categories. A float
     * keeps about seven significant digits, so 16,777,217 would be stored as 16,777,216.
     */
    private float totalSize;
    private float imageSize;
    private float musicSize;
    private float videoSize;
    private float booksSize;
    private float appPckSize;

    public float getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public float getImageSize() {
        return imageSize;
    }

    public void setImageSize(float imageSize) {
        this.imageSize = imageSize;
    }

    public float getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(float musicSize) {
        this.musicSize = musicSize;
    }

    public float getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(float videoSize) {
        this.videoSize = videoSize;
    }

    public float getBooksSize() {
        return booksSize;
    }

    public void setBooksSize(float booksSize) {
        this.booksSize = booksSize;
    }

    public float getAppPckSize() {
        return appPckSize;
    }

    public void setAppPckSize(float appPckSize) {
        this.appPckSize = appPckSize;
    }

}
