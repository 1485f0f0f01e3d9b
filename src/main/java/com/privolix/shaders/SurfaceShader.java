package com.privolix.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatec.ganesh.symbol.R;

/**
 * Has no normal uniforms or lights: only a matrix and one 2D texture on unit 0.
 */
public class SurfaceShader extends ShaderProgram{
		    	
    // Uniform locations
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
    private final int uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
    
    // Attribute locations
    private final int aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    private final int mNormalHandle = GLES20.glGetAttribLocation(program, A_NORMAL);    
    private final int mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);    
	    
    public SurfaceShader(Context context) {
        // Always uses the surface_v and surface_f raw resources.
        super(context, R.raw.surface_v, R.raw.surface_f);
    }

    public void setUniforms(float[] matrix, int textureId) {
        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);	            
         
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);	        

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.	        
		 GLES20.glUniform1i(uTextureUnitLocation, 0);	         
    }	

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}
	 
	public int getNormalAttributeLocation() {
		return mNormalHandle;
	}
	
	public int getTextureCoordinateAttributeLocation() {		 
		return mTextureCoordinateHandle;
	}
		
}
