/*
 * Builds one sticker from two child templates, a SimpleTextTemplet on top and a Simple1TextTemplet
 * below, and keeps them stacked and centered in one padded frame, mVaildRectF. initBasedProperty
 * creates the children on the source template's rect or on mBoundRectF, and countValidRect then
 * sizes the frame around both and writes their positions into the rects their getValidRect calls
 * return. The text, scale, font, shadow and style overrides rerun that layout around the current
 * center, and draw rotates and mirrors the canvas about that center before each child draws.
 */
package com.miritix.camera.android.text.templet.acrom;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.Layout;

import com.miritix.camera.android.edit.text.core.GroupTextTemplet;
import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.util.ArrayList;

/**
 * 描述： 天空之城文本模板
 */
public class PluginTextTemplet extends GroupTextTemplet {
    /**
     * 图片矩阵
     */
    private Matrix mCacheMatrix;

    /**
     * 内边距
     */
    private float mPadding;

    /**
     * 构造方法
     *
     * @param res          资源文件
     * @param typefacePath 字坠路径
     * @param rectF        边界范围
     */
    public PluginTextTemplet(Resources res, String typefacePath, RectF rectF) {
        // Neither constructor assigns a field; mChildTextTemplet, mPadding and mCacheMatrix are
        // set only in initBasedProperty, so they stay null or zero until it runs.
        super(res, typefacePath, rectF);
    }

    public PluginTextTemplet(Resources res, String typefacePath, RectF rectF, ITextTemplet sourceTextTemplet) {
        super(res, typefacePath, rectF, sourceTextTemplet);
    }

    public void initBasedProperty(ITextTemplet sourceTextTemplet) {
        // A fresh list replaces any earlier one, so the two children added below always sit at
        // index 0 and 1, which the later setShadow, setStyle and setFont calls here index without
        // a size check.
        mChildTextTemplet = new ArrayList<>();
        // 初始化边界内边距
        mPadding = dip2px(getPluginResources(), 10);
        // 初始化图片矩阵;
        mCacheMatrix = new Matrix();
        // 初始化预设的文字
        mDefaultString = "天空之城";
        // 初始化其实际文字框有效范围
        RectF rectF;
        // With a source, the children are centered where its frame was; otherwise the whole bound
        // rect is used.
        if (sourceTextTemplet != null) {
            rectF = sourceTextTemplet.getValidRect();
        } else {
            rectF = mBoundRectF;
        }
        // Top block at index 0, bottom block at index 1; countValidRect and the relayout calls
        // below depend on this order.
        SimpleTextTemplet simpleTextTemplet = new SimpleTextTemplet(getPluginResources(), getBaseTypefacePath(), rectF);
        Simple1TextTemplet simple1TextTemplet = new Simple1TextTemplet(getPluginResources(), getBaseTypefacePath(), rectF);
        addTextTemplet(simpleTextTemplet);
        addTextTemplet(simple1TextTemplet);
        RectF rectSimple = simpleTextTemplet.getValidRect();
        RectF rectSimple1 = simple1TextTemplet.getValidRect();
        countValidRect(rectF.centerX(), rectF.centerY(), rectSimple, rectSimple1);
        // 初始化其最大文字大小
        setMaxFontSize(dip2px(getPluginResources(), 100));
        // 初始化其最小文字大小
        setMinFontSize(dip2px(getPluginResources(), 7));
        // 初始化其文字大小
        setFontSize(dip2px(getPluginResources(), 30));
        // 初始化其文字颜色
        setColor(Color.WHITE);
        // 初始化其文字位置
        setAlign(Layout.Alignment.ALIGN_CENTER);
        // 初始化其文字绘制 是否需要阴影
        setShadow(false);
        // 初始化其文字加粗、斜体、正常
        setStyle(TextStyle.NORMAL);
        // 初始化其默认字坠包名
        mDefaultFontPackageName = "default";
        // 初始化其默认字坠路径
        mDefaultFontPath = "default";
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
        // 初始化缩放比
        if (sourceTextTemplet != null) {
            // 获取原文字框的内容信息，拷贝到新的模板上
            applyText(sourceTextTemplet);
            // 初始化原文字框的放缩比例
            setScale(sourceTextTemplet.getScale());
            // 初始化原文字框的旋转角度
            rotate(sourceTextTemplet.getRotate());
        } else {
            // 初始化文字设置为空
            setText(null);
            // 初始化其默认放缩比例为1:1
            setScale(1);
            // 初始化其默认旋转角度为0
            rotate(0);
        }
    }

    /**
     * Stacks rectSimple above rectSimple1 with a gap, centers each line horizontally and the block
     * vertically, and pads by mPadding on all sides. Example: children 200x120 and 150x30, gap 8
     * and mPadding 20 give a 200x158 block and a 240x198 frame; with the frame at (0,0),
     * rectSimple becomes x 20..220, y 20..140 and rectSimple1 x 45..195, y 148..178.
     */
    private void countValidRect(float centerX, float centerY, RectF rectSimple, RectF rectSimple1) {
        // 计算两行文字的总宽高
        float rw = rectSimple.width();
        float rh = rectSimple.height();
        float rsw = rectSimple1.width();
        float rsh = rectSimple1.height();
        float padding = dip2px(getPluginResources(), 4);
        float textHeight = rh + rsh + padding;
        float textWidth = Math.max(rw, rsw);
        // The lines below place both children relative to whatever mVaildRectF holds after this
        // call, and write straight into the RectF objects passed in.
        Utils.countRectF(mVaildRectF, centerX, centerY, textWidth + 2 * mPadding, textHeight + 2 * mPadding);
        // 通过中心点计算实际的坐标点
        rectSimple.left = mVaildRectF.left + (mVaildRectF.width() - rw) / 2f;
        rectSimple.top = mVaildRectF.top + (mVaildRectF.height() - textHeight) / 2f;
        rectSimple.right = rectSimple.left + rw;
        rectSimple.bottom = rectSimple.top + rh;
        rectSimple1.left = mVaildRectF.left + (mVaildRectF.width() - rsw) / 2f;
        rectSimple1.top = rectSimple.bottom + padding;
        rectSimple1.right = rectSimple1.left + rsw;
        rectSimple1.bottom = rectSimple1.top + rsh;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Relayout runs only with exactly two children; any other count just stores the text
        // through the superclass.
        if (mChildTextTemplet.size() == 2) {
            RectF rectSimple = mChildTextTemplet.get(0).getValidRect();
            RectF rectSimple1 = mChildTextTemplet.get(1).getValidRect();
            countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), rectSimple, rectSimple1);
        }
    }

    @Override
    public float setScale(float scale) {
        float realScale = super.setScale(scale);
        // The font size is multiplied by the factor the superclass returns, e.g. 60 with 1.5
        // becomes 90, before the frame is recomputed.
        setFontSize(getFontSize() * realScale);
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), mChildTextTemplet.get(0).getValidRect(), mChildTextTemplet.get(1).getValidRect());
        return realScale;
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
    }

    @Override
    public void setFont(String typefacePath, String fontPath) {
        super.setFont(typefacePath, fontPath);
        // get(0) and get(1) are unguarded, so both children must already be listed;
        // initBasedProperty adds them before calling this, setShadow and setStyle.
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), mChildTextTemplet.get(0).getValidRect(), mChildTextTemplet.get(1).getValidRect());
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), mChildTextTemplet.get(0).getValidRect(), mChildTextTemplet.get(1).getValidRect());
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), mChildTextTemplet.get(0).getValidRect(), mChildTextTemplet.get(1).getValidRect());
    }

    /**
     * validRect only clips, and only while the sticker is not being operated on, so a focused
     * sticker may draw past it.
     */
    public void draw(Canvas canvas, RectF validRect) {
        // 保存画布原有状态
        int saveCount = canvas.save();

        // 当文字框不在操作状态时裁剪画布
        if (!getOperationFocused()) {
            canvas.clipRect(validRect);
        }

        // 首先根据旋转的角度对画布进行旋转
        canvas.rotate(getRotate(), mVaildRectF.centerX(), mVaildRectF.centerY());

        // 其次画布根据水平翻转和竖直翻转对画布进行翻转
        mCacheMatrix.reset();
        // A scale of -1 about the center mirrors that axis without moving the center; the flip
        // applies in the already rotated frame.
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1, isFlipVertical() ? -1 : 1, mVaildRectF.centerX(), mVaildRectF.centerY());
        // 应用翻转矩阵
        canvas.concat(mCacheMatrix);

        // 最后绘制文字
        for (ITextTemplet textTemplet : mChildTextTemplet) {
            // Children draw in list order, so the bottom block paints over the top one where they
            // overlap; each gets this group's frame as validRect.
            textTemplet.draw(canvas, getValidRect());
        }
        // 恢复原有画布状态
        canvas.restoreToCount(saveCount);
    }
}
