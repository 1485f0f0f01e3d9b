/*
 * Loads a mesh from an XML parser through DrawModel and draws it as indexed triangles. bindData
 * points a MyShader's position, normal and texture-coordinate attributes into one interleaved
 * vertex buffer; draw binds the index buffer, draws and unbinds it, so bindData must come first.
 */
package com.privolix.objects;

import android.content.res.XmlResourceParser;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.shaders.MyShader;

import static com.zaltatec.ganesh.symbol.Constants.BYTES_PER_FLOAT;

public class Cross {
	
	private DrawModel model;
	
	private final IndexBuffer mIndex;
	
	private final VertexBuffer mVertexPackBuffer;
	
	private int mfaceCount;	
	
	final int[] vbo = new int[2];
	
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
	
	private final int mPositionOffset = 0;    	
	/**
	 * Byte offsets into each vertex record; with 4-byte floats, 12 and 24 skip 3 and 6 floats, and
	 * STRIDE is 8 floats or 32 bytes.
	 */
	private final int mNormalOffset = 12;
	private final int mTextureOffset = 24;
	    	    	    	
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE + TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;
	
	public Cross(XmlResourceParser xrp) {
		model = new DrawModel(xrp);
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mfaceCount = model.getFaceCount();
	}
				
	public void bindData(MyShader Program) {	
		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset, Program.getPositionAttributeLocation(), POSITION_DATA_SIZE, STRIDE);
		mVertexPackBuffer.setVertexAttribPointer(mNormalOffset, Program.getNormalAttributeLocation(), NORMAL_DATA_SIZE, STRIDE);
		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset, Program.getTextureCoordinateAttributeLocation(), TEXTURE_COORDINATE_DATA_SIZE, STRIDE);
    }	

public void draw() {
	  GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
	  // mfaceCount is passed as the index count, and indices are read as 16-bit values starting at
	  // offset 0 of the bound element buffer.
	  GLES20.glDrawElements(GLES20.GL_TRIANGLES, mfaceCount, GLES20.GL_UNSIGNED_SHORT, 0);
	  GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	  
}
}
