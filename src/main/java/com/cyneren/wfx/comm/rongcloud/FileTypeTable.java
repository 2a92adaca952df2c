package com.cyneren.wfx.comm.rongcloud;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME types of the chat attachments by file extension.
 */
public class FileTypeTable {
    /**
     * Keys are lower-case extensions without the dot, so "JPG" or ".jpg" find nothing.
     */
    public static final Map<String, String> imageMimeTypeMap = new HashMap<>();
    public static final Map<String, String> audioMimeTypeMap = new HashMap<>();
    public static final Map<String, String> videoMimeTypeMap = new HashMap<>();

    static {
        imageMimeTypeMap.put("png", "image/png");
        // jpg and jpeg both map to image/jpeg.
        imageMimeTypeMap.put("jpg", "image/jpeg");
        imageMimeTypeMap.put("jpeg", "image/jpeg");
        imageMimeTypeMap.put("gif", "image/gif");
        audioMimeTypeMap.put("mp3", "audio/mpeg");
        audioMimeTypeMap.put("amr", "audio/amr");
        audioMimeTypeMap.put("aac", "audio/aac");
        videoMimeTypeMap.put("mp4", "video/mp4");
        videoMimeTypeMap.put("3gp", "video/3gpp");
    }
}
