/*
 * Stand-in for JPush's JPushInterface (not served by any registry here): a push service is not
 * rebuilt, so the calls only log.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void init(Context context) {
        Log.i("JPush", "push is not available in this build");
    }

    public static void setDebugMode(boolean debug) {
        Log.i("JPush", "debug mode " + debug);
    }
}
