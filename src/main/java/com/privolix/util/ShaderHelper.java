/*
 * Compiles a vertex and a fragment shader from source and links them into one GL program, logging
 * failures instead of throwing. buildProgram calls compileShader for each stage, attaches both
 * results and links.
 */
package com.privolix.util;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    /**
     * Compiles both shaders and links them into a new program. Failures are logged with GL's info
     * log, and the program id is returned either way.
     */
    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource));
        GLES20.glLinkProgram(program);

        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A zero link status means failure. The id is still returned, so callers get a program
        // that can't draw rather than an exception.
        if (status[0] == 0) {
            Log.w(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w(TAG, "Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        // A shader that fails to compile is still returned and attached. The link that follows
        // then fails and logs as well.
        return shader;
    }
}
