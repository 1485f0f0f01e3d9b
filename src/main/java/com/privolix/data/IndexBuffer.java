/*
 * Copies index data into a new GL element array buffer once, at construction, and exposes only the
 * buffer id for drawing.
 */
package com.privolix.data;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import static com.zaltatec.ganesh.symbol.Constants.BYTES_PER_SHORT;

/**
 * 16-bit indices uploaded once into a GL element array buffer.
 */
public class IndexBuffer {

	private final int bufferId;

	public IndexBuffer(short[] indexData) {
		final int[] buffers = new int[1];
		GLES20.glGenBuffers(1, buffers, 0);
		bufferId = buffers[0];
		// Direct, native-order memory lets GL read it outside the Java heap. The size is in bytes,
		// two per index.
		ShortBuffer data = ByteBuffer.allocateDirect(indexData.length * BYTES_PER_SHORT)
				.order(ByteOrder.nativeOrder()).asShortBuffer().put(indexData);
		data.position(0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferId);
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexData.length * BYTES_PER_SHORT, data, GLES20.GL_STATIC_DRAW);
		// Unbinds so later element-array calls don't write into this buffer by accident.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public int getBufferId() {
		return bufferId;
	}
}
