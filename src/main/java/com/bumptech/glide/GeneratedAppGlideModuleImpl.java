/*
 * Glide reaches this type only through its GeneratedAppGlideModule base. registerComponents passes
 * its three arguments unchanged to the single AudioCoverModule held in the field, and
 * getRequestManagerFactory returns a factory whose build method hands its four arguments straight
 * to an AudioRequestManager constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioCoverModule;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Joins AudioCoverModule to Glide, which looks this class up by name: the module's components are
 * registered and every request manager Glide hands out is an AudioRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One module instance is created with this object and used for every registerComponents call.
     */
    private final AudioCoverModule appGlideModule = new AudioCoverModule();

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new stateless factory is built on each call, so any two returned factories behave the
        // same.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle,
                    RequestManagerTreeNode treeNode, Context context) {
                return new AudioRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
