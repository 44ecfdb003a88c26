package com.pelmeria.newsroom.common.entity;

/**
 * A file listed by the pickers, sorted by its modification time.
 */
public class FileInfo {
    private String name;
    private String path;
    private long lastModified;

    public String getFileName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
