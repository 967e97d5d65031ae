/*
 * Groups the LoadState enum, four constants for tracking a load: a default value, loading, success
 * and failure.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.state;

public class AdStates {
    public enum LoadState {
        /**
         * Default
         */
        DEFAULT,
        /**
         * Loading
         */
        LOADING,
        /**
         * Success
         */
        SUCCESS,
        /**
         * Failure
         */
        FAILURE,
    }

}
