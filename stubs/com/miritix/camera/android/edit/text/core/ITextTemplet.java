/*
 * Stand-in for the camera app's text-template interface: what the plug-in calls on a source or a
 * child, and what a group hands on to its children.
 */
package com.miritix.camera.android.edit.text.core;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;

public interface ITextTemplet {

    /**
     * The live box, not a copy: writing into it moves the template.
     */
    RectF getValidRect();

    float getScale();

    float getRotate();

    String getText();

    void draw(Canvas canvas, RectF validRect);

    void setText(String text);

    void setColor(int color);

    void setAlign(Layout.Alignment align);

    void setShadow(boolean shadow);

    void setShaderLayer(ShadowLayer shadowLayer);

    void setStyle(TextStyle style);

    void setTextAlpha(float alpha);

    void setSelected(boolean selected);

    void setFont(String fontPackageName, String fontPath);

    String getDefaultFontPackageName();

    String getDefaultFontPath();

    float setScale(float scale);

    void move(float dx, float dy);
}
