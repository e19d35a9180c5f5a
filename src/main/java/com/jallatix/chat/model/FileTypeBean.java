package com.jallatix.chat.model;

/**
 * A file on the device offered for sending in a chat: name, path, size in bytes, type and when it was added; fileSelect marks it picked.
 */
public class FileTypeBean {
    private String filePath;
    private String name;
    private long fileSize;
    private boolean fileSelect;
    private String time;
    private String fileType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFileSelect() {
        return fileSelect;
    }

    public void setFileSelect(boolean fileSelect) {
        this.fileSelect = fileSelect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public FileTypeBean() {
    }

    /** A file found on the device: when it was added, its name, path, size in bytes and extension. */
    public FileTypeBean(String time, String name, String filePath, long fileSize, String fileType) {
        this.time = time;
        this.name = name;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileType = fileType;
    }

}
