package org.openintents.filemanager.ad.google.bean;

import org.openintents.filemanager.ad.google.loader.NativeAdLoader;
import org.openintents.filemanager.files.FileHolder;

/**
 * Lets a NativeAdLoader sit in a folder listing; it has no file.
 */
public class AdFileHolder extends FileHolder {

    private NativeAdLoader adLoader;

    public AdFileHolder(NativeAdLoader adLoader) {
        super(null);
        this.adLoader = adLoader;
    }

    public NativeAdLoader getAdLoader() {
        return adLoader;
    }
}
