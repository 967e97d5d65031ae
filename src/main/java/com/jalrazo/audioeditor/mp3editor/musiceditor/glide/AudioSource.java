/*
 * Wraps a file path as a Glide model whose equality and hash code come from the path alone.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 媒体资源
 * Represents a media source.
 */
public class AudioSource implements Serializable {

    private String path;

    public AudioSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals an
        // AudioSource.
        if (o == null || getClass() != o.getClass()) return false;

        AudioSource that = (AudioSource) o;

        return objectsEqual(this.path, that.path);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of the one-element array gives 31 plus the path's hash, or 31 for a null
        // path.
        return hashObjects(path);
    }
    public boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    public int hashObjects(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
