/*
 * Draws a span's text inside a filled, outlined rounded box of fixed size in density-independent
 * units. getSize reserves the horizontal room and draw paints the box, its border and the centred
 * text into it; both read the display density from the supplied Resources, so the reserved width
 * and the drawn box scale together.
 */
package com.jallatix.enyiwugou.Utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class BorderedBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int borderColor;
    private int textColor;
    private int cornerRadius;
    private Resources resources;

    public BorderedBackgroundSpan(int backgroundColor, int borderColor, int textColor, int cornerRadius, Resources resources) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
        this.resources = resources;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        int max_height = 20;
        float mDensity = resources.getDisplayMetrics().density;
        // startYan is the vertical midpoint of the line; the box is centred on it and then shifted
        // down 3 pixels.
        int startYan = top + (bottom - top) / 2;
        int maxHeight = 20;

        // The box is 20 dp tall and 40 dp wide; at density 3 that is 60 by 120 pixels, starting 30
        // pixels right of x.
        int realHeight = (int) (max_height * mDensity);
        int realWidth = (int) (mDensity * maxHeight * 2);
        RectF rectF = new RectF(x + (int) (mDensity * 10), (startYan - realHeight / 2) + 3, x + (int) (mDensity * 10) + realWidth,
                startYan + realHeight / 2 + 3);

        // 绘制背景
        Paint backPaint = new Paint();
        backPaint.setColor(backgroundColor);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
        // Corners are fixed at 3 dp here, and the border stroke below is 1 pixel at any density.
        int cornerRadius2 = (int) (3 * mDensity);
        canvas.drawRoundRect(rectF, cornerRadius2, cornerRadius2, backPaint);

        // 绘制边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, cornerRadius2, cornerRadius2, borderPaint);

        // Sets the colour on the caller's paint itself, not on a copy.
        paint.setColor(textColor);

        // 计算文字基线位置
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textTop = rectF.top + (realHeight - textHeight) / 2;
        // Ascent is negative, so subtracting it moves from the text's top edge down to its
        // baseline, centring the text block in the box height.
        float textY = textTop - fontMetrics.ascent;

        // 计算文字居中位置
        float textWidth = measureText(paint, text, start, end);
        // If the text is wider than the box, textLeft falls left of rect.left and the text runs
        // past both edges.
        float textLeft = rectF.left + (realWidth - textWidth) / 2;

        // 绘制文字
        canvas.drawText(text, start, end, textLeft, textY, paint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = 40; // 背景框宽度
        int padding = 10; // 背景框左侧间距
        // Returns 50 dp, the 10 dp left gap plus the 40 dp box, e.g. 100 pixels at density 2; fm
        // is left untouched, so line height is not changed.
        return (int) ((width + padding) * resources.getDisplayMetrics().density);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
