/*
 * Stand-in for the camera app's single text template, which the plug-in's templates extend: keeps
 * the text paint in step with the settings.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

public abstract class SingleTextTemplet extends BaseTextTemplet {

    protected TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The font file's typeface, before the style is applied
     */
    private Typeface mTypeface;

    public SingleTextTemplet(Resources res, String typefacePath, RectF rectF) {
        this(res, typefacePath, rectF, null);
    }

    public SingleTextTemplet(Resources res, String typefacePath, RectF rectF, ITextTemplet sourceTextTemplet) {
        super(res, typefacePath, rectF);
        initBasedProperty(sourceTextTemplet);
    }

    @Override
    public void setFont(String fontPackageName, String fontPath) {
        mTypeface = Typeface.createFromFile(fontPath);
        super.setFont(fontPackageName, fontPath);
    }

    @Override
    protected void updatePaint() {
        mTextPaint.setTextSize(mFontSize);
        mTextPaint.setColor(mColor);
        mTextPaint.setAlpha((int) (Color.alpha(mColor) * mTextAlpha));
        mTextPaint.setTypeface(Typeface.create(mTypeface, mStyle.typefaceStyle));
        if (mShadow && mShadowLayer != null) {
            mTextPaint.setShadowLayer(mShadowLayer.radius, mShadowLayer.dx, mShadowLayer.dy, mShadowLayer.color);
        } else {
            mTextPaint.clearShadowLayer();
        }
    }
}
