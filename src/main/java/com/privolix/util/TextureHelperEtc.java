package com.privolix.util;

import android.content.Context;
import android.opengl.GLES20;

public class TextureHelperEtc {

    /**
     * A new 2D texture filled from an ETC1 resource through etcLoader. ETC1 data has one level, so
     * the filters use no mipmaps.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        etcLoader.loadTexture(context, resourceId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
