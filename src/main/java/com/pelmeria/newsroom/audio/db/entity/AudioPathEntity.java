package com.pelmeria.newsroom.audio.db.entity;

/**
 * The file of one recorded segment. Kept in a set, so two entries with the same path are one.
 */
public class AudioPathEntity {
    private String path;

    public AudioPathEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioPathEntity && String.valueOf(path).equals(String.valueOf(((AudioPathEntity) o).path));
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }
}
