package com.cyneren.wfx.bean.chat;

import java.io.Serializable;

/**
 * A file sent in a chat (picture, voice, video) and how far its upload is.
 */
public class FileModel implements Serializable {
    private String filePath;
    private String mediaType;
    /**
     * fileSize is an int, so it tops out at 2,147,483,647.
     */
    private int fileSize;
    private int imageWidth;
    private int imageHeight;
    private long duration;
    public String preview;
    public String remoteUrl;
    public int attachmentStatus;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    /**
     * Percent of the file uploaded.
     */
    public int uploadProgress;

    public FileModel() {
    }

    /**
     * Only the path is set here; sizes and duration stay 0 and the text fields stay null until
     * set.
     */
    public FileModel(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The result is truncated, not rounded, so 999 of 1000 gives 99.
     */
    public void setUploadProgress(int uploaded, int total) {
        // The product is widened to long so that large sizes do not overflow an int. A total of 0
        // or less gives 0, which avoids a divide by zero. For example, 512 of 2048 gives 25.
        uploadProgress = total > 0 ? (int) (uploaded * 100L / total) : 0;
    }
}
