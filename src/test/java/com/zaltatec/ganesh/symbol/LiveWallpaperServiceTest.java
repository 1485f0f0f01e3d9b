/*
 * Starts the wallpaper service and its engine under Robolectric, then checks the GL view's setup,
 * visibility handling, the settings activity named in the wallpaper metadata, and GL thread
 * shutdown. Scroll and drag events go through the engine onto the GL thread. awaitGLThread waits
 * until the thread has run them before drawFrame renders. The model's angle is then read from the
 * first matrix of the frame.
 */
package com.zaltatec.ganesh.symbol;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.zaltatec.ganesh.symbol.RecordingGLES20.RecordingGLSurfaceView;
import static com.zaltatec.ganesh.symbol.RecordingGLES20.drawFrame;
import static com.zaltatec.ganesh.symbol.RecordingGLES20.elementCounts;
import static com.zaltatec.ganesh.symbol.RecordingGLES20.modelAngle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Starts the wallpaper as Android would: the service, its engine, then the GL thread's callbacks
 * driven by hand, since Robolectric has no EGL to fire them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingGLES20.class, RecordingGLSurfaceView.class})
public class LiveWallpaperServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LiveWallpaperService.GLEngine engine;

    @Before
    public void createEngine() {
        // No automatic turn, so the model turns only by scroll and drag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("change_rotate", "2").commit();
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // The engine type is package-visible, so the cast exposes its view and renderer fields.
        engine = (LiveWallpaperService.GLEngine) service.onCreateEngine();
        // Passes the engine's own holder, as the wallpaper system would.
        engine.onCreate(engine.getSurfaceHolder());
    }

    /** Waits until the GL thread has run every event queued before. */
    private void awaitGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so the latch opens only after every earlier
        // event has run.
        engine.glSurfaceView.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void startsDrawsAndOpensItsSettings() throws Exception {
        OverGLSurface view = engine.glSurfaceView;
        // The view must hand out the engine's holder, or it would render to a surface that is
        // never shown.
        assertSame(engine.getSurfaceHolder(), view.getHolder());
        // The view must request an ES 2.0 context.
        assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
        assertSame(engine.renderer, ReflectionHelpers.getField(view, "mRenderer"));

        RecordingGLSurfaceView.calls.clear();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        // Hiding and showing the wallpaper must pause and then resume the GL view, in that order.
        assertEquals(Arrays.asList("pause", "resume"), RecordingGLSurfaceView.calls);

        drawFrame(engine.renderer);
        assertEquals(2, elementCounts.size());

        ResolveInfo info = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        String settings = new WallpaperInfo(app, info).getSettingsActivity();
        // The settings entry in the wallpaper's meta-data must name SettingActivity.
        assertEquals(SettingActivity.class.getName(), settings);
        // Launching it proves the named class exists and starts.
        Robolectric.buildActivity(Class.forName(settings).asSubclass(SettingActivity.class)).setup();

        // Captured before destroy, because the thread must then finish within the join's 10 s.
        Thread glThread = ReflectionHelpers.getField(view, "mGLThread");
        engine.onDestroy();
        glThread.join(10000);
        assertFalse(glThread.isAlive());
    }

    @Test
    public void scrollTurnsTheModel() throws Exception {
        engine.onOffsetsChanged(0.75f, 0.5f, 0.25f, 0f, -270, 0);
        // Two scroll positions, the last at xOffset 0; after both are handled in order, the model
        // stands at -67.5 degrees.
        engine.onOffsetsChanged(0f, 0.5f, 0.25f, 0f, 0, 0);
        awaitGLThread();
        drawFrame(engine.renderer);
        assertEquals(-67.5, modelAngle(), 0.01);
    }

    @Test
    public void dragTurnsTheModelByEachMove() throws Exception {
        int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
        // A touchable engine window has FLAG_NOT_TOUCHABLE cleared.
        assertEquals(0, windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 300f, 0));
        // From the down point, the first move goes 30 px right and 20 px up, and the second 10 px
        // right and 10 px down. The drag ends with the model at 20 degrees.
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130f, 280f, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140f, 290f, 0));
        awaitGLThread();
        drawFrame(engine.renderer);
        assertEquals(20, modelAngle(), 0.01);
    }
}
