package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class etcLoaderSky {
    /**
     * Shares the "etcLoader" tag, so log lines from both loaders look alike.
     */
    private static final String TAG = "etcLoader";
	    
	    /**
	     * Read an ETC1 texture from resources and add it to the OpenGL ES driver.
	     * Sets the given target of the texture that's currently bound with glBindTexture.
	     * @param mContext the context
	     * @param resourceId the resource containing the ETC1 data.
	     * @param target the texture target to load into.
	     */
	    public static final void loadTexture(Context mContext, int resourceId, int target) {
	        // Support is only logged. Without ETC1, ETC1Util decodes the data to RGB 565 instead.
	        Log.w(TAG, "ETC1 texture support: " + ETC1Util.isETC1Supported());
	        InputStream textureIn = mContext.getResources().openRawResource(resourceId);
	        try {
	            // target can be a single cube map face, whose cube map must already be bound. Mip
	            // level 0, border 0.
	            ETC1Util.loadTexture(target, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, textureIn);
	        } catch (IOException e) {
	            // Failure is only logged, and the target can stay empty.
	            Log.w(TAG, "Could not load texture: " + e);
	        } finally {
	            try {
	                // Closed on every path, and a failed close is ignored.
	                textureIn.close();
	            } catch (IOException ignored) {
	            }
	        }
	    }
}
