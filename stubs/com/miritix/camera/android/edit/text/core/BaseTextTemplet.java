/*
 * Stand-in for the camera app's text-template core, which loads this plug-in and is not part of
 * this project: the state that single and group templates share.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;

public abstract class BaseTextTemplet implements ITextTemplet {

    private final Resources mPluginResources;

    private final String mBaseTypefacePath;

    /**
     * The area that text may use
     */
    protected RectF mBoundRectF;

    /**
     * The template's own box
     */
    protected RectF mVaildRectF = new RectF();

    protected String mDefaultString;
    protected String mDefaultFontPackageName;
    protected String mDefaultFontPath;
    protected String mText;
    protected float mFontSize;
    protected float mMinFontSize;
    protected float mMaxFontSize;
    protected Layout.Alignment mAlign = Layout.Alignment.ALIGN_NORMAL;
    protected int mColor;
    protected boolean mShadow;
    protected ShadowLayer mShadowLayer;
    protected TextStyle mStyle = TextStyle.NORMAL;
    protected float mTextAlpha = 1f;
    protected float mBackgroundAlpha = 1f;
    protected float mScale = 1f;
    protected float mRotate;
    protected boolean mFlipHorizontal;
    protected boolean mFlipVertical;
    protected boolean mSelected;
    protected boolean mOperationFocused;

    /**
     * Keeps the first three; the subclass's constructor calls initBasedProperty last.
     */
    protected BaseTextTemplet(Resources res, String typefacePath, RectF rectF) {
        mPluginResources = res;
        mBaseTypefacePath = typefacePath;
        mBoundRectF = rectF;
    }

    protected abstract void initBasedProperty(ITextTemplet sourceTextTemplet);

    public static float dip2px(Resources res, float dp) {
        return dp * res.getDisplayMetrics().density;
    }

    public Resources getPluginResources() {
        return mPluginResources;
    }

    public String getBaseTypefacePath() {
        return mBaseTypefacePath;
    }

    /**
     * Called after each setting that the text paint follows.
     */
    protected void updatePaint() {
    }

    @Override
    public RectF getValidRect() {
        return mVaildRectF;
    }

    @Override
    public String getText() {
        return mText == null || mText.isEmpty() ? mDefaultString : mText;
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
        updatePaint();
    }

    public void setMinFontSize(float minFontSize) {
        mMinFontSize = minFontSize;
    }

    public void setMaxFontSize(float maxFontSize) {
        mMaxFontSize = maxFontSize;
    }

    public Layout.Alignment getAlign() {
        return mAlign;
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        mAlign = align;
    }

    @Override
    public void setColor(int color) {
        mColor = color;
        updatePaint();
    }

    @Override
    public void setShadow(boolean shadow) {
        mShadow = shadow;
        updatePaint();
    }

    @Override
    public void setShaderLayer(ShadowLayer shadowLayer) {
        mShadowLayer = shadowLayer;
        updatePaint();
    }

    @Override
    public void setStyle(TextStyle style) {
        mStyle = style;
        updatePaint();
    }

    @Override
    public void setFont(String fontPackageName, String fontPath) {
        updatePaint();
    }

    @Override
    public String getDefaultFontPackageName() {
        return mDefaultFontPackageName;
    }

    @Override
    public String getDefaultFontPath() {
        return mDefaultFontPath;
    }

    @Override
    public void setTextAlpha(float alpha) {
        mTextAlpha = alpha;
        updatePaint();
    }

    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    /**
     * Multiplies the scale by the factor that ensureScale allows, and returns that factor.
     */
    @Override
    public float setScale(float scale) {
        float realScale = ensureScale(scale);
        mScale *= realScale;
        return realScale;
    }

    /**
     * Narrows the factor so that the font size stays within its minimum and maximum.
     */
    public float ensureScale(float targetScaleFactor) {
        return Math.max(mMinFontSize / mFontSize, Math.min(mMaxFontSize / mFontSize, targetScaleFactor));
    }

    @Override
    public float getRotate() {
        return mRotate;
    }

    public void rotate(float degrees) {
        mRotate += degrees;
    }

    @Override
    public void move(float dx, float dy) {
        mVaildRectF.offset(dx, dy);
    }

    public boolean isFlipHorizontal() {
        return mFlipHorizontal;
    }

    public void setFlipHorizontal(boolean flip) {
        mFlipHorizontal = flip;
    }

    public boolean isFlipVertical() {
        return mFlipVertical;
    }

    public void setFlipVertical(boolean flip) {
        mFlipVertical = flip;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean getOperationFocused() {
        return mOperationFocused;
    }

    public void setOperationFocused(boolean operationFocused) {
        mOperationFocused = operationFocused;
    }

    /**
     * The editor frames single templates.
     */
    public boolean getSelfLineBound() {
        return true;
    }
}
