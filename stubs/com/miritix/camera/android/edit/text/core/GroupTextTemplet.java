/*
 * Stand-in for the camera app's group text template, which the plug-in's group extends: hands the
 * settings on to its children. Font size, rotation, flips and operation focus stay with the group.
 */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;

import java.util.List;

public abstract class GroupTextTemplet extends BaseTextTemplet {

    /**
     * The children, made by the subclass in initBasedProperty
     */
    protected List<ITextTemplet> mChildTextTemplet;

    public GroupTextTemplet(Resources res, String typefacePath, RectF rectF) {
        this(res, typefacePath, rectF, null);
    }

    public GroupTextTemplet(Resources res, String typefacePath, RectF rectF, ITextTemplet sourceTextTemplet) {
        super(res, typefacePath, rectF);
        initBasedProperty(sourceTextTemplet);
    }

    public List<ITextTemplet> getChildTextTemplet() {
        return mChildTextTemplet;
    }

    public void addTextTemplet(ITextTemplet textTemplet) {
        mChildTextTemplet.add(textTemplet);
    }

    /**
     * Takes the text that the source shows.
     */
    public void applyText(ITextTemplet sourceTextTemplet) {
        setText(sourceTextTemplet.getText());
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        mChildTextTemplet.forEach(child -> child.setText(text));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        mChildTextTemplet.forEach(child -> child.setColor(color));
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
        mChildTextTemplet.forEach(child -> child.setAlign(align));
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        mChildTextTemplet.forEach(child -> child.setShadow(shadow));
    }

    @Override
    public void setShaderLayer(ShadowLayer shadowLayer) {
        super.setShaderLayer(shadowLayer);
        mChildTextTemplet.forEach(child -> child.setShaderLayer(shadowLayer));
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        mChildTextTemplet.forEach(child -> child.setStyle(style));
    }

    @Override
    public void setTextAlpha(float alpha) {
        super.setTextAlpha(alpha);
        mChildTextTemplet.forEach(child -> child.setTextAlpha(alpha));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mChildTextTemplet.forEach(child -> child.setSelected(selected));
    }

    /**
     * The group's own default font package sends each child back to its own default font.
     */
    @Override
    public void setFont(String fontPackageName, String fontPath) {
        super.setFont(fontPackageName, fontPath);
        boolean useDefault = fontPackageName.equals(getDefaultFontPackageName());
        for (ITextTemplet child : mChildTextTemplet) {
            if (useDefault) {
                child.setFont(child.getDefaultFontPackageName(), child.getDefaultFontPath());
            } else {
                child.setFont(fontPackageName, fontPath);
            }
        }
    }

    /**
     * The factor allowed on the group's own font size range goes to every child.
     */
    @Override
    public float setScale(float scale) {
        float realScale = super.setScale(scale);
        mChildTextTemplet.forEach(child -> child.setScale(realScale));
        return realScale;
    }

    @Override
    public void move(float dx, float dy) {
        super.move(dx, dy);
        mChildTextTemplet.forEach(child -> child.move(dx, dy));
    }
}
