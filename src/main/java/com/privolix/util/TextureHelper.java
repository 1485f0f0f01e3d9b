/*
 * Decodes an image resource and uploads it as a 2D GL texture with linear mipmap filtering. The
 * texture is left unbound afterwards, so callers bind it by the returned id when drawing.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
    private static final String TAG = "TextureHelper";

    /**
     * Decodes an image resource into a new mipmapped 2D texture and returns its id, or 0 when the
     * image can't be decoded.
     */
    public static int loadTexture(Context context, int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, decodeResource scales the bitmap to the screen density, which changes its
        // pixel size.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.w(TAG, "Could not decode resource " + resourceId);
            // glGenTextures never returns 0, so callers can test for it.
            return 0;
        }
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The minifying filter samples mipmaps, so without these generated levels the texture
        // would be incomplete and sample as black.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // GL holds its own copy after texImage2D, so the bitmap's pixels can be freed at once.
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
