package com.luck.picture.lib.entity;

/** Stand-in for PictureSelector's LocalMedia: one picked image, its uri and a readable file path. */
public class LocalMedia {

    private final String path;
    private final String realPath;

    public LocalMedia(String path, String realPath) {
        this.path = path;
        this.realPath = realPath;
    }

    /** The picked uri as a string. */
    public String getPath() {
        return path;
    }

    /** A file path that can be read, or null if the image could not be copied. */
    public String getRealPath() {
        return realPath;
    }
}
