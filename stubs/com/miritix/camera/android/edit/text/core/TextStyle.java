/*
 * Stand-in for the camera app's text style, which the app hands to this plug-in: the three styles
 * that the plug-in names, applied as the Typeface styles.
 */
package com.miritix.camera.android.edit.text.core;

import android.graphics.Typeface;

public enum TextStyle {
    NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC);

    public final int typefaceStyle;

    TextStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }
}
