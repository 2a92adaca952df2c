package com.cyneren.wfx.module.view.album;

/**
 * A photo of a new post: the local file shown while editing, and the uploaded url with its size.
 */
public class PhotoArrayInfo {
    public String filename;
    public String url;
    /**
     * Width and height belong to the uploaded image at url.
     */
    public int width;
    public int height;
}
