package com.privolix.shaders;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Each setter writes to whichever program is in use, so call useProgram() first. Texture units: 0
 * for u_Texture, 1 for k_Texture, 2 for the u_TextureUnit cube map, 3 for u_Occlusion.
 */
public class MyShader extends ShaderProgram{
		    	
    // Uniform locations
    private final int uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
    
    private final int mMVPMatrixHandle;
    private final int mMVMatrixHandle;
    private final int mLightPosHandle;
    private final int mLightRimPosHandle;
    private final int mLightColorAHandle;
    private final int mPositionHandle;
    private final int mNormalHandle;    
    private final int mTextureCoordinateHandle;
    private final int mTextureUniformHandle;
    private final int mOcclusionUniformHandle;    
    private final int mKTextureUniformHandle;
    
    public MyShader(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {    	
		super(context, vertexShaderResourceId, fragmentShaderResourceId);
        
        // A name the shader lacks gives -1, and a glUniform call on -1 is silently ignored.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(program, MVP_MATRIX);
        mMVMatrixHandle = GLES20.glGetUniformLocation(program, MV_MATRIX);
        mLightPosHandle = GLES20.glGetUniformLocation(program, LIGHTPOS);
        mLightRimPosHandle = GLES20.glGetUniformLocation(program, LIGHTPOSRIM);
        mLightColorAHandle = GLES20.glGetUniformLocation(program, LIGHTCOLORA);
        mPositionHandle = GLES20.glGetAttribLocation(program, A_POSITION);
        mNormalHandle = GLES20.glGetAttribLocation(program, A_NORMAL);        
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
        mTextureUniformHandle = GLES20.glGetUniformLocation(program, U_TEXTURE);
        mOcclusionUniformHandle = GLES20.glGetUniformLocation(program, U_OCCLUSION);
        mKTextureUniformHandle = GLES20.glGetUniformLocation(program, K_TEXTURE);        
    }

	public void setModelViewMatrix(float[] matrix) {
		 // Needs 16 floats. Transpose must be false in GLES 2.0, so the matrix is column-major.
		 GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, matrix, 0);	
    }    
	
	/**
	 * Only the first three elements are read, so the array needs at least 3.
	 */
	public void setLightPosition(float[] mLightPosInEyeSpace)
    {        		
        // Pass lighting information to shader via uniforms
        GLES20.glUniform3f(mLightPosHandle, mLightPosInEyeSpace[0], mLightPosInEyeSpace[1], mLightPosInEyeSpace[2]);
    }
    
	public void setLightRimPosition(float[] mLightPosInEyeSpace)
	{
		// Pass lighting information to shader via uniforms
		GLES20.glUniform3f(mLightRimPosHandle, mLightPosInEyeSpace[0], mLightPosInEyeSpace[1], mLightPosInEyeSpace[2]);
	}
	
	/**
	 * Needs at least 4 elements (RGBA).
	 */
	public void setLightColorA(float[] mLightColor)
	{
		// Pass lighting information to shader via uniforms
		GLES20.glUniform4f(mLightColorAHandle, mLightColor[0], mLightColor[1], mLightColor[2], mLightColor[3]);
	}
							
	 /**
	  * Leaves texture unit 0 active.
	  */
	 public void setUniforms(float[] matrix, int textureId) {
	        // Pass in the combined matrix.
	        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, matrix, 0);	            	        	        
	        // Set the active texture unit to texture unit 0.
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);	        
	        // Bind the texture to this unit.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
	        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.	        
	        GLES20.glUniform1i(mTextureUniformHandle, 0);
	 }		
	 
	 /**
	  * Leaves unit 1 active. Any later glBindTexture will land on that unit until another unit is
	  * selected.
	  */
	 public void setKTexture(int kTextureId) {
      // Set the active texture unit to texture unit 1.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);	        
      // Bind the texture to this unit.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, kTextureId);
      // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.	        
      GLES20.glUniform1i(mKTextureUniformHandle, 1);	        
	}		
	
	 
	 /**
	  * Leaves unit 3 active.
	  */
	 public void setOcclusion(int occlTexture) {
		 // Set the active texture unit to texture unit 3.
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE3);		
		 // Bind the texture to this unit.
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, occlTexture);
		 // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 3.	        
		 GLES20.glUniform1i(mOcclusionUniformHandle, 3);	 
	 }		
	 
	 public void setSkyTexture(int skyTexture) {
      // Set the active texture unit to texture unit 2.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      // Bind the texture to this unit.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, skyTexture); 
      // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 2.
		 GLES20.glUniform1i(uTextureUnitLocation, 2);	 	     
	 }		
	 
	 public int getPositionAttributeLocation() {
		 return mPositionHandle;
	 }
	 
	 public int getNormalAttributeLocation() {
		 return mNormalHandle;
	 }
	 
	 public int getTextureCoordinateAttributeLocation() {		 
		 return mTextureCoordinateHandle;
	 }
	
}
