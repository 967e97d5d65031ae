/*
 * Stand-in for Flurry's FlurryAgent (not served by any registry here): an analytics service is
 * not rebuilt, so building the agent only logs.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i("FlurryAgent", "analytics are not available in this build");
        }
    }
}
