/*
 * Loads the mesh in the spheres XML resource through DrawModel and renders it with a
 * SurfaceShader. The vertex buffer holds position, normal and texture-coordinate floats
 * interleaved per vertex; bindData maps each to the shader's attribute location, and draw then
 * issues one indexed triangle draw.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.shaders.SurfaceShader;
import com.zaltatec.ganesh.symbol.R;

import static com.zaltatec.ganesh.symbol.Constants.BYTES_PER_FLOAT;

public class Skybox {
	
	private DrawModel model;

	private final VertexBuffer mVertexPackBuffer;
	
	private final IndexBuffer mIndex;
	
	private int mfaceCount;

	
	final int[] vbo = new int[2];
	
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
	
	private final int mPositionOffset = 0;    	
	private final int mNormalOffset = 12;
	private final int mTextureOffset = 24;
	    	    	    	
	/**
	 * STRIDE spans all eight floats of one vertex record, so each attribute advances by a whole
	 * record; the offsets 12 and 24 assume 4-byte floats.
	 */
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE + TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;
	
	public Skybox(Context context) {
		model = new DrawModel(context.getResources().getXml(R.xml.spheres));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mfaceCount = model.getFaceCount();
	}
				
	public void bindData(SurfaceShader Program) {	
		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset, Program.getPositionAttributeLocation(), POSITION_DATA_SIZE, STRIDE);
		mVertexPackBuffer.setVertexAttribPointer(mNormalOffset, Program.getNormalAttributeLocation(), NORMAL_DATA_SIZE, STRIDE);
		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset, Program.getTextureCoordinateAttributeLocation(), TEXTURE_COORDINATE_DATA_SIZE, STRIDE);
    }	

public void draw() {
	  GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
	  GLES20.glDrawElements(GLES20.GL_TRIANGLES, mfaceCount, GLES20.GL_UNSIGNED_SHORT, 0);
	  // Binding 0 stops later draws that pass client-side index arrays from reading this buffer
	  // instead.
	  GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	  
}
}
