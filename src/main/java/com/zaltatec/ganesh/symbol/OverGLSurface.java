/*
 * Extends GLSurfaceView so finger drags reach a KRenderer: setRenderer keeps a reference to the
 * renderer and installs it, and onTouchEvent turns each move into x and y deltas for it.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OverGLSurface extends GLSurfaceView {
    private KRenderer mRenderer;
    private float previousX, previousY;

    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any touch arrives, since the queued drag handler calls mRenderer
     * without a null check.
     */
    public void setRenderer(KRenderer renderer)
    {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

    /**
     * A move hands the renderer its x and y deltas since the previous event of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Deltas and the stored position are updated for every event, so the first move after a
        // down event measures from the touch-down point, not from the last gesture.
        final float deltaX = event.getX() - previousX;
        final float deltaY = event.getY() - previousY;
        previousX = event.getX();
        previousY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // queueEvent runs the update on the GL thread, the same thread that reads xRotation
            // and yRotation while drawing.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRenderer.handleTouchDrag(deltaX, deltaY);
                }
            });
        }
        // Returning true claims the whole gesture, so the view keeps receiving the move events
        // that follow the down event.
        return true;
    }

}
