package com.zaltatec.ganesh.symbol;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of GLES20 that records what the renderer draws, plus helpers that drive a renderer
 * for one frame as the GL thread would.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    static final List<Integer> elementCounts = new ArrayList<>();
    static final List<Integer> pointCounts = new ArrayList<>();
    static final List<float[]> matrices = new ArrayList<>();
    static final List<Integer> deletedTextures = new ArrayList<>();
    static float[] lightColor;

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        elementCounts.add(count);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        if (mode == GLES20.GL_POINTS) pointCounts.add(count);
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        matrices.add(value.clone());
    }

    @Implementation
    protected static void glUniform4f(int location, float x, float y, float z, float w) {
        lightColor = new float[]{x, y, z, w};
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) deletedTextures.add(textures[offset + i]);
    }

    static void clear() {
        deletedTextures.clear();
        elementCounts.clear();
        pointCounts.clear();
        matrices.clear();
        lightColor = null;
    }

    /** Runs the GL thread's part: surface created and changed, then one frame. */
    static KRenderer drawFrame(KRenderer renderer) {
        clear();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        return nextFrame(renderer);
    }

    static KRenderer nextFrame(KRenderer renderer) {
        matrices.clear();
        renderer.onDrawFrame(null);
        return renderer;
    }

    /** The model's turn about Y in the last frame, in degrees, from its model-view matrix. */
    static double modelAngle() {
        float[] view = new float[16], inverse = new float[16], model = new float[16];
        Matrix.setLookAtM(view, 0, 0f, 7f, 19f, 0f, 6f, 0f, 0f, 1f, 0f);
        Matrix.invertM(inverse, 0, view, 0);
        // The first matrix of a frame is the model-view matrix that drawJaganath hands MyShader.
        Matrix.multiplyMM(model, 0, inverse, 0, matrices.get(0), 0);
        return Math.toDegrees(Math.atan2(model[8], model[0]));
    }

    /** Notes the GL view's pauses and resumes, which Robolectric's own shadow drops. */
    @Implements(GLSurfaceView.class)
    public static class RecordingGLSurfaceView extends ShadowGLSurfaceView {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void onPause() {
            calls.add("pause");
        }

        @Implementation
        protected void onResume() {
            calls.add("resume");
        }
    }

    /** A context that notes every raw and XML resource read through it. */
    static class RecordingContext extends ContextWrapper {
        final List<Integer> opened = new ArrayList<>();
        private final Resources resources;

        RecordingContext(Context base) {
            super(base);
            Resources res = base.getResources();
            resources = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public InputStream openRawResource(int id) {
                    opened.add(id);
                    return super.openRawResource(id);
                }

                @Override
                public XmlResourceParser getXml(int id) {
                    opened.add(id);
                    return super.getXml(id);
                }
            };
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }
}
