/*
 * Converts density-independent pixels to pixels, rounding to the nearest pixel: 10 dp at density
 * 1.5 gives 15.
 */
package org.openintents.filemanager.util;

import org.openintents.filemanager.AppContext;

public class DisplayUtils {

    public static int dpToPx(int dp) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
