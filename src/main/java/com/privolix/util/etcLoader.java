package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class etcLoader {
    private static final String TAG = "etcLoader";
	    
	    /**
	     * Read an ETC1 texture from resources and add it to the OpenGL ES driver.
	     * Sets the 2D texture that's currently bound with glBindTexture.
	     * @param mContext the context
	     * @param resourceId the resource containing the ETC1 data.
	     */
	    public static final void loadTexture(Context mContext, int resourceId) {
	        // Support is only logged. When ETC1 is unsupported, ETC1Util decodes the data to RGB
	        // 565 instead.
	        Log.w(TAG, "ETC1 texture support: " + ETC1Util.isETC1Supported());
	        InputStream textureIn = mContext.getResources().openRawResource(resourceId);
	        try {
	            // Mip level 0, border 0, into whatever 2D texture is currently bound.
	            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, textureIn);
	        } catch (IOException e) {
	            // A read failure is only logged, so the bound texture can be left without data.
	            Log.w(TAG, "Could not load texture: " + e);
	        } finally {
	            try {
	                // Always closed, and a failed close is ignored.
	                textureIn.close();
	            } catch (IOException ignored) {
	            }
	        }
	    }
}
