/*
 * Draws a 270-degree dial as two filled circles, a track arc with the progress as one arc or as
 * dots, an indicator dot and the progress number; touches are turned into a clamped progress
 * value, and the listener is told only when that value changes.
 */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in (stubs/) for the Croller rotary dial, with the members the app calls. The dial sweeps
 * 270 degrees, from bottom left (0) through the top to bottom right (MAX); touching or dragging
 * sets the progress at the touched angle and reports it to the listener.
 */
public class Croller extends View {
    /**
     * The range is fixed at 0 to 40 in this stub, unlike the library's Croller, whose maximum the
     * app can set.
     */
    private static final int MAX = 40;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int progress;
    private boolean isContinuous = true;
    private int backCircleColor, mainCircleColor, labelColor, indicatorColor;
    private int progressPrimaryColor, progressSecondaryColor;
    private onProgressChangedListener listener;

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackCircleColor(int color) { backCircleColor = color; invalidate(); }
    public void setMainCircleColor(int color) { mainCircleColor = color; invalidate(); }
    public void setLabelColor(int color) { labelColor = color; invalidate(); }
    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }
    public void setProgressPrimaryColor(int color) { progressPrimaryColor = color; invalidate(); }
    public void setProgressSecondaryColor(int color) { progressSecondaryColor = color; invalidate(); }

    /**
     * A continuous dial draws its progress as one arc; otherwise as a row of dots.
     */
    public void setIsContinuous(boolean isContinuous) { this.isContinuous = isContinuous; invalidate(); }

    public void setOnProgressChangedListener(onProgressChangedListener listener) { this.listener = listener; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        // Angle clockwise from the start of the sweep, in degrees.
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double fromStart = (degrees - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // The gap at the bottom: snap to the nearer end.
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        int touched = (int) Math.round(fromStart / SWEEP_ANGLE * MAX);
        if (touched != progress) {
            setProgress(touched);
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.6f, paint);

        float progressSweep = SWEEP_ANGLE * progress / MAX;
        arc.set(cx - radius * 0.9f, cy - radius * 0.9f, cx + radius * 0.9f, cy + radius * 0.9f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.08f);
        paint.setColor(progressSecondaryColor);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(progressPrimaryColor);
        if (isContinuous) {
            canvas.drawArc(arc, START_ANGLE, progressSweep, false, paint);
        } else {
            for (int i = 0; i <= progress; i++) {
                canvas.drawArc(arc, START_ANGLE + SWEEP_ANGLE * i / MAX - 1, 2, false, paint);
            }
        }

        double indicator = Math.toRadians(START_ANGLE + progressSweep);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);
        canvas.drawCircle(cx + (float) Math.cos(indicator) * radius * 0.45f,
                cy + (float) Math.sin(indicator) * radius * 0.45f, radius * 0.06f, paint);

        paint.setColor(labelColor);
        paint.setTextSize(radius * 0.3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(progress), cx, cy + radius * 0.1f, paint);
    }
}
