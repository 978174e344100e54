/*
 * Draws a text block, by default three lines, as a StaticLayout sized to its widest line and its
 * total line height, centered on mVaildRectF. initBasedProperty sets up the dashed outline paint,
 * default text, font size and typeface, then fits the frame to the text around the source's or
 * bound's center. Setters for text, font, shadow, style, alignment and scale all finish with
 * refreshText, so the frame follows the text while its center stays fixed, and draw rotates and
 * mirrors about that center before painting.
 */
package com.miritix.camera.android.text.templet.acrom;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.SingleTextTemplet;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.io.File;

/**
 * 描述： 最简单的文字模板
 */
public class SimpleTextTemplet extends SingleTextTemplet {

    /**
     * 图片矩阵
     */
    private Matrix mCacheMatrix;

    /**
     * 线的画笔 画文字选中边框
     */
    private Paint mLinePaint;

    /**
     * 内边距
     */
    private float mPadding;

    /**
     * 当前文字的文本布局
     */
    private StaticLayout mTextLayout;

    /**
     * 文字模板构造方法
     *
     * @param res          插件资源
     * @param typefacePath 当前字坠包存储的基本位置
     * @param rectF        支持的最大文字框范围
     */
    public SimpleTextTemplet(Resources res, String typefacePath, RectF rectF, ITextTemplet sourceTextTemplet) {
        // Both constructors only delegate; every field here is first assigned in
        // initBasedProperty.
        super(res, typefacePath, rectF, sourceTextTemplet);
    }

    public SimpleTextTemplet(Resources pluginRes, String baseTypefacePath, RectF boundRect) {
        super(pluginRes, baseTypefacePath, boundRect);
    }

    /**
     * The outline paint is built before setSelected runs later in this method, because setSelected
     * recolors it.
     */
    public void initBasedProperty(ITextTemplet sourceTextTemplet) {
        // 初始化画笔
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // 设置虚线效果
        float width = dip2px(getPluginResources(), 2);
        DashPathEffect effect = new DashPathEffect(new float[]{width, width}, 0);
        // Outline color while unselected; setSelected switches between this and the selected
        // color.
        mLinePaint.setColor(Color.parseColor("#7FFFFFFF"));
        mLinePaint.setPathEffect(effect);
        // 设置画笔空心
        mLinePaint.setStyle(Paint.Style.STROKE);
        // 设置线的宽度
        mLinePaint.setStrokeWidth(dip2px(getPluginResources(), 1));
        // 初始化边界内边距
        mPadding = 0;
        // 初始化图片矩阵;
        mCacheMatrix = new Matrix();
        // 初始化预设的文字
        mDefaultString = "VISION\nOF\nPHOTO";
        // 初始化其最大文字大小
        setMaxFontSize(dip2px(getPluginResources(), 100));
        // 初始化其最小文字大小
        setMinFontSize(dip2px(getPluginResources(), 7));
        // 初始化其文字大小
        setFontSize(dip2px(getPluginResources(), 30));
        // 初始化文字框的内容信息
        setText(null);
        // 初始化其文字颜色
        setColor(Color.WHITE);
        // 初始化其文字位置
        setAlign(Layout.Alignment.ALIGN_CENTER);
        // 初始化其文字绘制 是否需要阴影
        setShadow(false);
        // 初始化其文字加粗、斜体、正常
        setStyle(TextStyle.NORMAL);
        // 初始化其默认字坠包名
        mDefaultFontPackageName = "com.miritix.camera.android.text.font.acrom-medium";
        // 初始化其默认字坠路径
        mDefaultFontPath = getBaseTypefacePath() + "Acrom-Medium" + File.separator + mDefaultFontPackageName + ".otf";
        // 初始化其字坠
        setFont(getDefaultFontPackageName(), getDefaultFontPath());
        // 初始化其文字透明度
        setTextAlpha(1f);
        // 初始化其背景透明度
        setBackgroundAlpha(1f);
        // 初始化非选中状态
        setSelected(false);
        // 初始化非操作状态
        setOperationFocused(false);
        // 初始化其文字绘制阴影位置
        setShaderLayer(new ShadowLayer(4f, 4f, 4f, Color.BLACK));

        // getDesiredWidth takes the widest of the three lines, so with lines measuring 180, 60 and
        // 170 the layout is 180 wide and the short middle line is centered in it; the height is
        // the sum of all line heights.
        int w = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        mTextLayout = new StaticLayout(getText(), mTextPaint, w, getAlign(), 1f, 0, false);
        // 获取文字高度
        int h = mTextLayout.getHeight();
        // 初始化缩放比
        if (sourceTextTemplet != null) {
            // The frame is centered on the source's frame, not sized from it.
            RectF parentRectF = sourceTextTemplet.getValidRect();
            // 当前等于最小宽度，高度的文字框
            Utils.countRectF(mVaildRectF, parentRectF.centerX(), parentRectF.centerY(), w + 2 * mPadding, h + 2 * mPadding);
            // 初始化原文字框的放缩比例
            setScale(sourceTextTemplet.getScale());
            // 初始化原文字框的旋转角度
            rotate(sourceTextTemplet.getRotate());
        } else {
            // 当前等于最小宽度，高度的文字框
            Utils.countRectF(mVaildRectF, mBoundRectF.centerX(), mBoundRectF.centerY(), w + 2 * mPadding, h + 2 * mPadding);
            // 初始化其默认放缩比例为1:1
            setScale(1);
            // 初始化其默认旋转角度为0
            rotate(0);
        }

    }

    /**
     * Rebuilds the layout from the current text and paint, then resizes mVaildRectF around its
     * existing center; it must run after each state change that alters measured width or height.
     */
    private void refreshText() {
        // 计算文字所需宽度
        int w = (int) Math.ceil(StaticLayout.getDesiredWidth(getText(), mTextPaint));
        // 构造文本布局
        mTextLayout = new StaticLayout(getText(), mTextPaint, w, getAlign(), 1f, 0, false);
        // 获取其实际高度
        int h = mTextLayout.getHeight();
        // 构造边框
        Utils.countRectF(mVaildRectF, mVaildRectF.centerX(), mVaildRectF.centerY(), w + 2 * mPadding, h + 2 * mPadding);
    }

    /**
     * Shadow, font and style support each return a constant true.
     */
    public boolean isSupportShadow() {
        return true;
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        refreshText();
    }

    public boolean isSupportTextFont() {
        return true;
    }

    @Override
    public void setFont(String typefacePath, String fontPath) {
        super.setFont(typefacePath, fontPath);
        refreshText();
    }

    /**
     * Changing alignment moves shorter lines inside the fixed-width layout; the frame is refreshed
     * with it.
     */
    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
        refreshText();
    }

    public boolean isSupportTextStyle() {
        return true;
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        refreshText();
    }

    @Override
    public void setText(String text) {
        // With two lines of 180 and 170, adding a 220 wide third line widens the frame by 20 on
        // each side of its center.
        super.setText(text);
        refreshText();
    }

    /**
     * The requested factor is passed back unchanged.
     */
    public float ensureScale(float targetScaleFactor) {
        return targetScaleFactor;
    }

    @Override
    public float setScale(float scale) {
        float realScale = super.setScale(scale);
        // realScale multiplies the current font size, e.g. 30 by 1.5 gives 45; refreshText then
        // remeasures the frame at the new size.
        setFontSize(getFontSize() * realScale);
        refreshText();
        return realScale;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection only recolors the outline; the frame keeps its size.
        super.setSelected(selected);
        // 当前选中状态
        mLinePaint.setColor(selected ? Color.parseColor("#FD3987") : Color.parseColor("#7FFFFFFF"));
    }

    @Override
    public void move(float dx, float dy) {
        super.move(dx, dy);
    }

    @Override
    public void draw(Canvas canvas, RectF validRect) {
        // 保存画布原有状态
        int saveCount = canvas.save();
        // 首先根据旋转的角度对画布进行旋转
        canvas.rotate(getRotate(), mVaildRectF.centerX(), mVaildRectF.centerY());
        // 其次画布根据水平翻转和竖直翻转对画布进行翻转
        mCacheMatrix.reset();
        // A -1 scale about the frame center mirrors that axis in the already rotated canvas; the
        // center stays fixed.
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1, isFlipVertical() ? -1 : 1, mVaildRectF.centerX(), mVaildRectF.centerY());
        // 应用翻转矩阵
        canvas.concat(mCacheMatrix);
        // 判断是否需要画自己边际
        if (getSelfLineBound()) {
            // The outline is drawn only when getSelfLineBound is true, after the rotation and
            // flip, so it matches the text's orientation.
            canvas.drawRect(mVaildRectF, mLinePaint);
        }
        // 此时需要移动画布界限位置
        canvas.translate(mVaildRectF.left + mPadding, mVaildRectF.top + mPadding);
        // 绘制文字
        mTextLayout.draw(canvas);
        // 恢复原有画布状态
        canvas.restoreToCount(saveCount);
    }
}
