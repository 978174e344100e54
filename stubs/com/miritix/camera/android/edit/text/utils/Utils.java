/*
 * Stand-in for the camera app's text-template utilities: the app loads this plug-in and is not
 * part of this project. Only the members that the plug-in calls.
 */
package com.miritix.camera.android.edit.text.utils;

import android.graphics.RectF;

public final class Utils {

    private Utils() {
    }

    /**
     * Sets rect to the given size, centred on the given point.
     */
    public static void countRectF(RectF rect, float centerX, float centerY, float width, float height) {
        rect.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
    }
}
