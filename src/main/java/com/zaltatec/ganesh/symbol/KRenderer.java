/*
 * Renders a live scene with OpenGL ES 2.0 in three passes per frame: a lit, textured model from
 * CrossOptions, a rotating skybox, and optionally additive particles. GLSurfaceView calls
 * onSurfaceCreated first to build shaders, textures and the particle system. It then calls
 * onSurfaceChanged to set the projection and reread the user's settings from the default shared
 * preferences, and after that calls onDrawFrame repeatedly. Touch drags and page offsets arrive
 * through handleTouchDrag and handleOffsetsChanged and are kept in xRotation and xOffset, which
 * every pass folds into its rotation. Frames are throttled to about 30 per second.
 */
package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Cross;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.shaders.MyShader;
import com.privolix.shaders.ParticleShader;
import com.privolix.shaders.SurfaceShader;
import com.privolix.util.Geometry.Point;
import com.privolix.util.Geometry.Vector;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glDepthMask;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;
import static android.opengl.Matrix.multiplyMM;
import static android.opengl.Matrix.rotateM;
import static android.opengl.Matrix.setIdentityM;
import static android.opengl.Matrix.translateM;
import static com.privolix.util.MatrixHelper.perspectiveM;
import static com.privolix.util.TextureHelper.loadTexture;

public class KRenderer implements GLSurfaceView.Renderer {

    /**
     * Page offset converted to degrees of rotation about the y axis by handleOffsetsChanged.
     */
    private float xOffset;
    private float yOffset;
    private final float[] projectionMatrix = new float[16];
    /**
     * Scratch view matrix, rebuilt from identity by both drawSkybox and drawParticle on every
     * frame; the model pass uses the fixed camera in mViewMatrix instead.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];
    private final Context context;
    private static final String CHANGE_ROTATE = "change_rotate";
    private int background;
    private int bgOption;
    private int rotationOption;
    private static final String CROSS = "cross";
    private int crossOption;
    private static final String PARTICLE = "particle";
    private boolean particle;
    private Cross cross;
    private CrossOptions crossNew;
    private int ganeshTextureNormal;
    private MyShader crossProgram;
    private int occlusionTexture;
    private int crossColorTexture;
    private SurfaceShader skyboxProgram;
    private Skybox skybox;
    private ParticleShader particleProgram;
    private ParticleSystem particleSystem;
    private ParticleShooter redParticleShooter;
    private long globalStartTime;
    private int particleTexture;
    /**
     * RGBA light colour passed to the model shader, replaced on every onSurfaceChanged according
     * to the background setting.
     */
    private float[] mLightColorA;   //color
    // Rotation
    private float xRotation, yRotation;
    //Frame rate
    private long frameStartTimeMs;
    /**
     * Time of the last frame end, read and reset by limitFrameRate; it starts at 0, so the first
     * frame never sleeps.
     */
    private long startTimeMs;
    private int frameCount;
    // Texture preference
    private static final String SETTINGS_KEY = "texture";
    private static final String TAG = "Christ";
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mModelViewMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    /**
     * Stores a copy of the model matrix specifically for the light position.
     */
    private final float[] mLightKeyModelMatrix = new float[16];
    private final float[] mLightRimModelMatrix = new float[16];
    /**
     * Origin with w = 1, so multiplying it by a model matrix yields exactly that matrix's
     * translation as a point.
     */
    private final float[] mLightPosInObjectSpace = new float[]{0f, 0f, 0f, 1f};
    private final float[] mLightKeyPosInWorldSpace = new float[4];
    private final float[] mLightKeyPosInEyeSpace = new float[4];
    private final float[] mLightRimPosInWorldSpace = new float[4];
    private final float[] mLightRimPosInEyeSpace = new float[4];

    /**
     * Spread and speed settings handed to the particle shooter; the direction points down the y
     * axis.
     */
    final float angleVarianceInDegrees = 30f;
    final float speedVariance = 1f;
    final Vector particleDirection = new Vector(0f, -0.5f, 0f);

    public KRenderer(Context context) {
        this.context = context;
    }

    /**
     * An xOffset of exactly 0 is ignored, leaving the previous rotation in place. Otherwise a
     * value of 0.75 gives (0.75 - 0.5) * 270 = 67.5 degrees, and the range 0 to 1 maps to -135 to
     * 135.
     */
    public void handleOffsetsChanged(float xOffset, float yOffset) {
        if (xOffset != 0) {
            // center the offsets around zero
            this.xOffset = (xOffset - 0.5f) * 270f;
            this.yOffset = yOffset - 0.5f;
        }
    }

    /**
     * Horizontal drags turn the scene eight times faster than vertical drags tilt it; a 40 px move
     * in x adds 20 degrees to xRotation.
     */
    public void handleTouchDrag(float deltaX, float deltaY) {
        xRotation += deltaX / 2f;
        yRotation += deltaY / 16f;

        // Clamps the tilt to -90 through 90 degrees, so an accumulated value can never pass
        // straight up or down.
        if (yRotation < -90) {
            yRotation = -90;
        } else if (yRotation > 90) {
            yRotation = 90;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        glClearColor(0f, 0f, 0f, 0f);  // background full transparent
        glEnable(GL_DEPTH_TEST);  // depth
        glEnable(GL_CULL_FACE);  // culling
        background = 0;  // the earlier context's background is gone with it
        // loading
        skyboxProgram = new SurfaceShader(context);
        skybox = new Skybox(context);

        crossNew = new CrossOptions(context);    // start initial cross
        // texture
        crossProgram = new MyShader(context, R.raw.beauty_v, R.raw.beauty_f);  // shader + texture
        particleProgram = new ParticleShader(context);
        // The 10000 passed here is the particle system's size.
        particleSystem = new ParticleSystem(10000);
        // Particle time is measured in seconds from this point, so a new surface restarts the
        // particle clock.
        globalStartTime = System.nanoTime();
        particleTexture = loadTexture(context, R.drawable.particle_texture);
        crossColorTexture = TextureHelperEtc.loadTexture(context, R.drawable.silver2);

        redParticleShooter = new ParticleShooter(
                new Point(0f, 0f, 0f),
                particleDirection,
                Color.rgb(255, 0, 0),
                angleVarianceInDegrees,
                speedVariance);

        // Fixed camera for the model pass: the eye sits at (0, 7, 19) and looks at (0, 6, 0) with
        // y up. The light positions are also moved into eye space through this matrix.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 7f, 19f, 0f, 6f, 0f, 0f, 1f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        glViewport(0, 0, width, height);
        // 65 degree vertical field of view, near plane 1 and far plane 300. A 1080 x 1920 portrait
        // surface gives an aspect of 0.5625.
        perspectiveM(projectionMatrix, 65f, (float) width / height, 1f, 300f);

        // setting
        rotationOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(CHANGE_ROTATE, "0"));
        // Settings are read here, not per frame, so a change made in the settings screen shows
        // only after the next surface change.
        crossOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(CROSS, "0"));
        bgOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(SETTINGS_KEY, "0"));
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, true);

        // Rebuilds the model from the current cross setting on each surface change.
        cross = crossNew.getCross();

        // The background loaded at the last surface change is released before the new one.
        glDeleteTextures(1, new int[]{background}, 0);
        // Only two light colours are in use, a blue for options 1 and 3 and an orange for the
        // rest, each paired with its background texture.
        switch (bgOption) {   // setting choose of background
            case 1:   //blue
                background = TextureHelperEtc.loadTexture(context, R.drawable.b_blue);
                mLightColorA = new float[]{0.0549f, 0.5523f, 1.0f, 1f};
                break;

            case 2:    //red
                background = TextureHelperEtc.loadTexture(context, R.drawable.e_redc);
                mLightColorA = new float[]{1.0f, 0.2824f, 0.0549f, 1f};
                break;

            case 3://day sky
                background = TextureHelperEtc.loadTexture(context, R.drawable.blue_sky2);
                mLightColorA = new float[]{0.0549f, 0.5523f, 1.0f, 1f};
                break;

            case 4:
                background = TextureHelperEtc.loadTexture(context, R.drawable.o3);
                mLightColorA = new float[]{1.0f, 0.2824f, 0.0549f, 1f};
                break;

            default:
                background = TextureHelperEtc.loadTexture(context, R.drawable.a_black);
                mLightColorA = new float[]{1.0f, 0.2824f, 0.0549f, 1f};
        }

    }

    /**
     * Sleeps off what is left of the frame budget. At 30 fps the budget is 1000 / 30 = 33 ms, so a
     * frame that took 20 ms sleeps 13 ms and one that took 40 ms does not sleep at all.
     */
    private void limitFrameRate(int framesPerSecond) {
        long elapsedFrameTimeMs = SystemClock.elapsedRealtime() - frameStartTimeMs;
        long expectedFrameTimeMs = 1000 / framesPerSecond;
        long timeToSleepMs = expectedFrameTimeMs - elapsedFrameTimeMs;

        if (timeToSleepMs > 0) {
            SystemClock.sleep(timeToSleepMs);
        }
        // The timestamp is taken after sleeping, so the next frame's budget starts from when this
        // one was let through.
        frameStartTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        limitFrameRate(30);

        // Colour and depth are cleared together; clearing depth only works if the particle pass
        // has restored the depth mask to true.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        //draw models
        drawJaganath();
        drawSkybox();
        if (particle) drawParticle();
    }

    /**
     * Turns the background by the page offset, by a quarter of the drag rotation in the opposite
     * sense, and by a slow clock-driven spin.
     */
    private void drawSkybox() {
        setIdentityM(viewMatrix, 0);
        rotateM(viewMatrix, 0, xOffset, 0f, 1f, 0f);
        rotateM(viewMatrix, 0, -xRotation / 4, 0f, 1f, 0f);
        // One full turn every 150000 ms; at 75000 ms into the cycle the angle is 180 degrees.
        final float timeA = SystemClock.uptimeMillis() % 150000L;
        final float angleInDegrees = (360.0f / 150000.0f) * timeA;
        rotateM(viewMatrix, 0, angleInDegrees, 0f, 1f, 0f);

        // The view matrix has rotation only, so the skybox stays centred on the viewer whatever
        // the drag or page offset.
        multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, background);
        skybox.bindData(skyboxProgram);
        skybox.draw();

    }

    /**
     * Emits particles and draws the whole system with additive blending, then restores the blend
     * and depth state for the next frame.
     */
    private void drawParticle() {
        setIdentityM(viewMatrix, 0);
        // Moves the emitter up 10 and back 10 before applying the same offset and drag rotation as
        // the model.
        translateM(viewMatrix, 0, 0f, 10f, -10f);
        rotateM(viewMatrix, 0, -xOffset, 0f, 1f, 0f);
        rotateM(viewMatrix, 0, xRotation, 0f, 1f, 0f);

        multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Nanosecond difference turned into seconds; the same value drives emission and the
        // shader's animation.
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;

        // Passes 1 as the count on each frame, so emission is tied to the frame rate.
        redParticleShooter.addParticles(particleSystem, currentTime, 1);
        // With depth writes off, particles are still hidden behind the model but do not hide one
        // another; GL_ONE, GL_ONE adds their colours.
        glDepthMask(false);
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE);
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, particleTexture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
        glDisable(GL_BLEND);
        // Must come back on before the next glClear, or the depth buffer would not be cleared.
        glDepthMask(true);
    }

    /**
     * Places a key light and a rim light, builds the model's rotation from offset, drag and the
     * rotation setting, then sets up the model shader and draws the model.
     */
    private void drawJaganath() {
        Matrix.setIdentityM(mLightKeyModelMatrix, 0);
        // The key light sits at (-30, 10, 10) in world space, left of and in front of the model.
        Matrix.translateM(mLightKeyModelMatrix, 0, -30.0f, 10f, 10f);

        // World position first, then eye space through the fixed camera, because the shader
        // receives light positions in eye space.
        Matrix.multiplyMV(mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0, mLightPosInObjectSpace, 0);
        Matrix.multiplyMV(mLightKeyPosInEyeSpace, 0, mViewMatrix, 0, mLightKeyPosInWorldSpace, 0);

        //light model
        Matrix.setIdentityM(mLightRimModelMatrix, 0);
        // The rim light sits at (20, 0, -10), to the right and behind the model.
        Matrix.translateM(mLightRimModelMatrix, 0, +20.0f, 0f, -10f);

        Matrix.multiplyMV(mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0, mLightPosInObjectSpace, 0);
        Matrix.multiplyMV(mLightRimPosInEyeSpace, 0, mViewMatrix, 0, mLightRimPosInWorldSpace, 0);

        setIdentityM(mModelMatrix, 0);
        // The model turns opposite to the page offset and along with the drag, while the skybox
        // turns the other way.
        rotateM(mModelMatrix, 0, -xOffset, 0f, 1f, 0f);
        rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);

        // Rotation setting: 2 keeps the model still, 1 swings it back and forth, and any other
        // value spins it.
        switch (rotationOption) {
            case 2:   // no automatic rotation
                break;

            case 1:    //swing rotation
                // Swing: a 20 s cycle of four 5 s quarters going 0 to 60, 60 to 0, 0 to -60, then
                // -60 to 0 degrees. At 7500 ms into the cycle, timeInQuarter is 2500 and angleByTime
                // is 30, so the second quarter gives 60 - 30 = 30.
                final long timeInQuarter = SystemClock.uptimeMillis() % 5000L;
                final long timeInCycle = SystemClock.uptimeMillis() % 20000L;
                float angleByTime = (60.0f / 5000.0f) * timeInQuarter; // 0 to 60
                float twoAngle = 60.0f - angleByTime; // 60 to 0
                float threeAngle = -angleByTime; // 0 to -60
                float fourAngle = -60 + angleByTime; // -60 to 0

                float lastAngle;
                if (timeInCycle <= 5000) {
                    lastAngle = angleByTime;
                } else if (timeInCycle > 5000 && timeInCycle < 10000) {
                    lastAngle = twoAngle;
                } else if (timeInCycle >= 10000 && timeInCycle < 15000) {
                    lastAngle = threeAngle;
                } else {
                    lastAngle = fourAngle;
                }
                rotateM(mModelMatrix, 0, lastAngle, 0f, 1f, 0f);

                break;

            default:  //spin rotation
                // A full turn every 10000 ms, clockwise as seen from above; at 2500 ms the angle
                // is -90 degrees.
                final long timeH = SystemClock.uptimeMillis() % 10000L;
                final float angleInDegreesH = (-360.0f / 10000.0f) * timeH;
                rotateM(mModelMatrix, 0, angleInDegreesH, 0f, 1f, 0f);
                break;
        }
        // Model-view matrix, then model-view-projection matrix.
        multiplyMM(mModelViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        // The program must be in use before any of the uniform setters that follow.
        crossProgram.useProgram();

        // The shader receives the model-view product before projection is multiplied in.
        crossProgram.setModelViewMatrix(mModelViewMatrix);
        // Projection goes last, so the full matrix is projection times view times model.
        multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, mModelViewMatrix, 0);
        crossProgram.setUniforms(mMVPMatrix, ganeshTextureNormal);
        crossProgram.setKTexture(crossColorTexture);
        crossProgram.setOcclusion(occlusionTexture);

        // Both lights go to the shader in eye space, matching the model-view matrix it was given.
        crossProgram.setLightPosition(mLightKeyPosInEyeSpace);
        crossProgram.setLightRimPosition(mLightRimPosInEyeSpace);
        crossProgram.setLightColorA(mLightColorA);
        // draw the model
        cross.bindData(crossProgram);
        // bindData just before draw attaches the model's vertex data to this shader's attributes
        // for this draw call.
        cross.draw();
    }

}
