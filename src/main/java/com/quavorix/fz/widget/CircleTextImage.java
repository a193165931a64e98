package com.quavorix.fz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Letter badge: a coloured circle with a short text, used where a site has no icon. The colour
 * follows the text, so a site keeps the same colour everywhere.
 */
public class CircleTextImage extends ImageView {

    private static final int[] COLORS = {
            Color.parseColor("#37C067"), Color.parseColor("#4A90E2"), Color.parseColor("#F5A623"),
            Color.parseColor("#E8575A"), Color.parseColor("#9B59B6"), Color.parseColor("#1ABC9C")};

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CircleTextImage(Context context) {
        super(context);
        init();
    }

    public CircleTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setColor(COLORS[0]);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the text, e.g. the first character of a site title, on a circle coloured by it.
     */
    public void setText4CircleImage(String text) {
        this.text = text;
        circlePaint.setColor(COLORS[(this.text.hashCode() & 0x7fffffff) % COLORS.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        textPaint.setTextSize(size * 0.45f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
