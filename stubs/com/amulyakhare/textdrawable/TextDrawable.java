// Stand-in for TextDrawable (com.amulyakhare.textdrawable), which no registry serves: a Drawable that fills a
// round shape with a colour and draws a text centred on it, set up through builder().beginConfig()...
// .endConfig().buildRound(text, color). Options: width, height (the intrinsic size), textColor, useFont,
// toUpperCase.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class TextDrawable extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder b, String text, int color) {
        this.text = b.toUpperCase ? text.toUpperCase(Locale.getDefault()) : text;
        this.width = b.width;
        this.height = b.height;
        shapePaint.setColor(color);
        textPaint.setColor(b.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Without useFont the text keeps the Paint's default typeface in this stub, unlike
        // TextDrawable, whose builder defaults to sans-serif-light.
        if (b.font != null) textPaint.setTypeface(b.font);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float radius = Math.min(r.width(), r.height()) / 2f;
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, shapePaint);
        // Text half as high as the shape, its glyphs centred vertically.
        textPaint.setTextSize(radius);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shapePaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The configuration (beginConfig ... endConfig) and the shape (buildRound) in one chain. */
    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int textColor = Color.WHITE;
        private Typeface font;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
