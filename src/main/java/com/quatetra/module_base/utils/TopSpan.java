/*
 * Draws its span of text with its own size and colour and aligns the glyph tops with the line top
 * instead of the shared baseline. getSize and draw build the same derived paint, so the reserved
 * width matches what is drawn.
 */
package com.quatetra.module_base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以指定字号和颜色绘制文字，并与行顶对齐(如大号数字前的小号单位)
 */
public class TopSpan extends ReplacementSpan {
    private final int textSize;
    private final int textColor;

    public TopSpan(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    private TextPaint spanPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        return textPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so this span does not alter the line's height.
        return (int) Math.ceil(spanPaint(paint).measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        TextPaint textPaint = spanPaint(paint);
        // Ascent is negative, so top - ascent puts the baseline one ascent below the line top;
        // with top 0 and ascent -30 the baseline is 30. The y baseline passed in is ignored.
        canvas.drawText(text, start, end, x, top - textPaint.ascent(), textPaint);
    }
}
