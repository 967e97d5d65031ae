/*
 * Keeps the application Context in a static field for helpers that have no Context of their own;
 * init stores it, then creates the ad loaders and loads the MIME table.
 */
package org.openintents.filemanager;

import android.app.Application;
import android.content.Context;

import org.openintents.filemanager.util.MimeTypeRegistry;
import org.openintents.filemanager.ad.google.loader.AdLoaderManager;

public class AppContext {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        AdLoaderManager.getInstance().initLoaders();
        MimeTypeRegistry.load(application);
    }

    public static Context getContext() {
        return appContext;
    }
}
