package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.util;

import android.view.View;

public class ViewHitTester {
    // Checks whether the point lies inside the view's bounds, shifted by its rounded translation.
    public static boolean contains(View view, int x, int y) {
        // Adding 0.5 before the cast rounds positive translations to nearest: 2.6 becomes 3, while
        // -2.6 truncates to -2.
        final int translationY = (int) (view.getTranslationY() + 0.5f);
        final int translationX = (int) (view.getTranslationX() + 0.5f);
        final int left = view.getLeft() + translationX;
        final int right = view.getRight() + translationX;
        final int top = view.getTop() + translationY;
        final int bottom = view.getBottom() + translationY;
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
