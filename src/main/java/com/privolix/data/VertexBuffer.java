/*
 * Copies vertex floats into a new GL array buffer once, at construction. Each
 * setVertexAttribPointer call then points one shader attribute at a slice of that buffer.
 */
package com.privolix.data;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static com.zaltatec.ganesh.symbol.Constants.BYTES_PER_FLOAT;

/**
 * Floats uploaded once into a GL array buffer.
 */
public class VertexBuffer {

	private final int bufferId;

	public VertexBuffer(float[] vertexData) {
		final int[] buffers = new int[1];
		GLES20.glGenBuffers(1, buffers, 0);
		bufferId = buffers[0];
		FloatBuffer data = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
		data.position(0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
		// GL_STATIC_DRAW tells GL the data is written once and drawn many times.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.length * BYTES_PER_FLOAT, data, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * dataOffset and stride are in bytes.
	 */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
		// With a buffer bound, the last argument is a byte offset into it. In DrawModel's 8-float
		// layout, for example, normals start at 12 bytes with a stride of 32.
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, dataOffset);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		// Unbinding keeps later client-side pointers, such as ParticleSystem's, from being read as
		// offsets into this buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}
