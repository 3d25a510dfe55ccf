/*
 * Draws the scan overlay on top of the camera preview. On each draw it reads the framing rectangle
 * from CameraManager and paints the four bands around it with one reused Paint, switching the
 * Paint from fill to stroke for the outline. Redraws happen through drawViewfinder, which the scan
 * handler calls each time decoding starts over.
 */
package com.jalrerio.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

/**
 * Laid over the camera preview: darkens the screen outside the scan square and outlines it.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // With no CameraManager nothing is drawn, so the preview shows without an overlay.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four bands cover everything outside the frame without overlap. Full-width strips above
        // and below it, and strips to its left and right that run only from frame.top to
        // frame.bottom. For a 1080×1920 view and frame (240, 660, 840, 1260), the top band is
        // 0..660 and the side bands are x 0..240 and 840..1080.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // The same Paint is switched to stroke for the outline, so the fill settings above must be
        // set again before each draw, as they are.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF00FF00);
        canvas.drawRect(frame, paint);
    }

    /**
     * Draws the frame again, e.g. when decoding starts over.
     */
    public void drawViewfinder() {
        invalidate();
    }
}
