/*
 * Process-wide holder of two NativeAdLoader instances, a primary and a fallback, created together
 * and handed out to list rows. Each getter creates both lazily if initLoaders has not run yet.
 */
package org.openintents.filemanager.ad.google.loader;

public class AdLoaderManager {

    private static AdLoaderManager instance;

    private NativeAdLoader primaryLoader;
    private NativeAdLoader fallbackLoader;

    public static AdLoaderManager getInstance() {
        if (instance == null) {
            synchronized (AdLoaderManager.class) {
                if (instance == null) {
                    instance = new AdLoaderManager();
                }
            }
        }
        return instance;
    }

    private AdLoaderManager() {
    }

    /**
     * Each call replaces both loaders with new ones, dropping any ad and listener the old ones
     * held.
     */
    public void initLoaders() {
        primaryLoader = new NativeAdLoader("YOUR_PRIMARY_AD_UNIT_ID", "YOUR_PRIMARY_BACKUP_AD_UNIT_ID");
        fallbackLoader = new NativeAdLoader("YOUR_LIST_AD_UNIT_ID",
                "YOUR_LIST_BACKUP_AD_UNIT_ID");
    }

    public NativeAdLoader getPrimaryLoader() {
        if (primaryLoader == null) {
            initLoaders();
        }
        return primaryLoader;
    }

    public NativeAdLoader getFallbackLoader() {
        if (fallbackLoader == null) {
            initLoaders();
        }
        return fallbackLoader;
    }
}
