package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {

    /**
     * A perspective projection with the vertical field of view yFovInDegrees.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
    }
}
