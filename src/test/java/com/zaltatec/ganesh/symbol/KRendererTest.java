/*
 * Drives a KRenderer through whole frames under Robolectric with GLES20 shadowed by
 * RecordingGLES20. It then checks the draw calls, the matrices, the light colour and the resources
 * read. Each setting test writes a preference, builds a fresh renderer so it reads the new value,
 * and draws one frame. The last test exercises ParticleSystem and ParticleShooter directly and
 * reads the ring's private array to check slot contents.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.data.DrawModel;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.util.Geometry.Point;
import com.privolix.util.Geometry.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.zaltatec.ganesh.symbol.RecordingGLES20.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class KRendererTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the app so every raw and XML resource the renderer opens is recorded.
     */
    private final RecordingContext context = new RecordingContext(app);

    @Before
    public void clearRecords() {
        // The recording lists are static and would otherwise carry calls over from earlier tests.
        clear();
    }

    private void set(String key, String value) {
        // commit writes synchronously, so a renderer built next already sees the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    private int indexCount(int modelId) {
        // The face count is the count passed to glDrawElements, so tests compare against it.
        return new DrawModel(app.getResources().getXml(modelId)).getFaceCount();
    }

    /** Draws a frame after picking option i of the setting and checks which resource it read. */
    private void drawWithOption(String key, int i, int[] resources) {
        set(key, String.valueOf(i));
        context.opened.clear();
        drawFrame(new KRenderer(context));
        for (int j = 0; j < resources.length; j++) {
            // Resource j must be opened exactly when it is the chosen option i; with i = 2, only
            // resources[2] is read.
            assertEquals(key + " " + i + " reads resource " + j, i == j, context.opened.contains(resources[j]));
        }
    }

    @Test
    public void drawsModelSkyAndParticlesAtMostThirtyFramesASecond() {
        KRenderer renderer = drawFrame(new KRenderer(context));
        // Two element draws per frame: the chosen model first, then the sky from R.xml.spheres.
        assertEquals(Arrays.asList(indexCount(R.xml.k06), indexCount(R.xml.spheres)), elementCounts);
        // The first frame draws one point, so one particle exists.
        assertEquals(Collections.singletonList(1), pointCounts);
        assertTrue(context.opened.containsAll(Arrays.asList(R.raw.beauty_v, R.raw.beauty_f, R.raw.surface_v,
                R.raw.surface_f, R.raw.particle_v, R.raw.particle_f, R.drawable.silver2, R.xml.spheres)));

        long start = SystemClock.uptimeMillis();
        nextFrame(renderer);
        // The next frame returns no sooner than 33 ms later, which holds the rate to at most 30
        // frames a second.
        assertTrue(SystemClock.uptimeMillis() - start >= 33);
        // Each frame adds a particle, so the second frame draws 2 points.
        assertEquals(Arrays.asList(1, 2), pointCounts);
    }

    @Test
    public void rotationSettingSpinsSwingsOrHolds() {
        // 7500 ms into both the 20 s swing cycle and the 10 s spin.
        ShadowSystemClock.advanceBy(Duration.ofMillis(27500 - SystemClock.uptimeMillis() % 20000));
        set("change_rotate", "2");
        // Option 2 holds the model at 0 degrees.
        drawFrame(new KRenderer(context));
        assertEquals(0, modelAngle(), 0.01);
        set("change_rotate", "1");
        drawFrame(new KRenderer(context));
        // Option 1 swings the model, and 7500 ms into the cycle it stands at 30 degrees.
        assertEquals(30, modelAngle(), 0.01);
        set("change_rotate", "0");
        drawFrame(new KRenderer(context));
        // Option 0 spins the model, and at this time the angle reads 90 degrees.
        assertEquals(90, modelAngle(), 0.01);
    }

    @Test
    public void crossSettingPicksTheModel() {
        int[] models = {R.xml.k06, R.xml.k07, R.xml.k08, R.xml.k09};
        for (int i = 0; i < models.length; i++) {
            drawWithOption("cross", i, models);
            // The first element draw is the model, so its count identifies which model was loaded.
            assertEquals(indexCount(models[i]), (int) elementCounts.get(0));
        }
    }

    @Test
    public void textureSettingPicksBackgroundAndLightColour() {
        int[] backgrounds = {R.drawable.a_black, R.drawable.b_blue, R.drawable.e_redc, R.drawable.blue_sky2,
                R.drawable.o3};
        // Expected light colours as RGBA passed to glUniform4f.
        float[] red = {1.0f, 0.2824f, 0.0549f, 1f};
        float[] blue = {0.0549f, 0.5523f, 1.0f, 1f};
        // Options alternate red and blue light, starting with red for option 0.
        float[][] lights = {red, blue, red, blue, red};
        for (int i = 0; i < backgrounds.length; i++) {
            drawWithOption("texture", i, backgrounds);
            assertArrayEquals(lights[i], lightColor, 0f);
        }
        // A later surface change, such as a rotation, releases the background it replaces.
        KRenderer renderer = drawFrame(new KRenderer(context));
        // The texture id the first surface change loaded, before another change replaces it.
        int replaced = ReflectionHelpers.getField(renderer, "background");
        renderer.onSurfaceChanged(null, 1920, 1080);
        // The replaced id must appear among the ids passed to glDeleteTextures.
        assertTrue(deletedTextures.contains(replaced));
    }

    @Test
    public void particleSettingOffDrawsNoParticles() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("particle", false).commit();
        drawFrame(new KRenderer(context));
        // The model and the sky are still drawn.
        assertEquals(2, elementCounts.size());
        // With particles off, no points are drawn at all.
        assertTrue(pointCounts.isEmpty());
    }

    @Test
    public void particleRingKeepsTheNewestAndShootsWithinTheVariance() {
        ParticleSystem system = new ParticleSystem(3);
        ParticleShooter shooter = new ParticleShooter(new Point(0f, 0f, 0f), new Vector(0f, -0.5f, 0f),
                Color.RED, 30f, 1f);
        shooter.addParticles(system, 1f, 3);
        // The fourth particle, started at time 2, wraps into slot 0 of the 3-slot ring.
        shooter.addParticles(system, 2f, 1);
        system.draw();
        assertEquals(Collections.singletonList(3), pointCounts);

        float[] particles = ReflectionHelpers.getField(system, "particles");
        // Float 9 of each 10-float slot is the start time: 2 in slot 0, and 1 in the two others.
        assertArrayEquals(new float[]{2f, 1f, 1f}, new float[]{particles[9], particles[19], particles[29]}, 0f);
        for (int offset = 0; offset < particles.length; offset += 10) {
            // Color.RED becomes the channels 1, 0, 0 after division by 255.
            assertArrayEquals(new float[]{1f, 0f, 0f}, Arrays.copyOfRange(particles, offset + 3, offset + 6), 0f);
            float x = particles[offset + 6], y = particles[offset + 7], z = particles[offset + 8];
            double speed = Math.sqrt(x * x + y * y + z * z);
            // A direction 0.5 long, scaled by a factor from 1 to 2, ends between 0.5 and 1.0.
            assertTrue(speed >= 0.5 && speed <= 1.0);
            // Turned about x and z by at most 15 degrees each, so at most 30 degrees from straight down.
            assertTrue(-y / speed >= Math.cos(Math.toRadians(30)) - 1e-6);
        }
    }
}
