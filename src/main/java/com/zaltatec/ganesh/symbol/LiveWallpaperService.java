/*
 * Runs the live wallpaper by driving a GL surface view from a wallpaper engine. Each engine builds
 * a view that renders into the engine's own surface and gives it a KRenderer. It then forwards
 * visibility, scroll offsets, touches and destruction to that view. Scroll changes are queued to
 * the GL thread, so the renderer changes state on the thread that draws.
 */
package com.zaltatec.ganesh.symbol;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        WallpaperGLSurfaceView glSurfaceView;
        KRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, the engine receives no touch events to forward.
            setTouchEventsEnabled(true);
            glSurfaceView = new WallpaperGLSurfaceView();
            // The ES version must be set before setRenderer, because setRenderer starts the GL
            // thread with the current settings.
            glSurfaceView.setEGLContextClientVersion(2);
            renderer = new KRenderer(LiveWallpaperService.this);
            glSurfaceView.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Resuming and pausing with visibility stops the render loop while the wallpaper
                // is hidden.
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(final float xOffset, final float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // The offsets are final so the Runnable can carry them to the GL thread, where the
            // renderer is used.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.handleOffsetsChanged(xOffset, yOffset);
                }
            });
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            glSurfaceView.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /**
         * Draws into the engine's surface instead of a view's own.
         */
        class WallpaperGLSurfaceView extends OverGLSurface {

            WallpaperGLSurfaceView() {
                super(LiveWallpaperService.this);
            }

            /**
             * GLSurfaceView creates its EGL surface from getHolder(), so returning the engine's
             * holder makes it draw to the wallpaper.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // A wallpaper engine never attaches or detaches the view from a window, so the
                // detach teardown is called by hand. The service test checks that the GL thread
                // then ends.
                super.onDetachedFromWindow();
            }
        }
    }
}
