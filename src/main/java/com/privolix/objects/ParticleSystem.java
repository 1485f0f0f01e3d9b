/*
 * Stores particles as interleaved floats in a Java array and mirrors each new particle into a
 * direct buffer that GL reads as client-side vertex arrays. ParticleShooter feeds addParticle.
 * bindData then points the ParticleShader attributes into the buffer, and draw renders the live
 * particles as points. Calls must follow that order within a frame: bindData before draw, with the
 * particle program in use.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.shaders.ParticleShader;
import com.privolix.util.Geometry.Point;
import com.privolix.util.Geometry.Vector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static com.zaltatec.ganesh.symbol.Constants.BYTES_PER_FLOAT;

/**
 * A ring of at most maxParticleCount particles: once full, each new particle replaces the oldest.
 */
public class ParticleSystem {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int COLOR_COMPONENT_COUNT = 3;
	private static final int VECTOR_COMPONENT_COUNT = 3;
	private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;

	/**
	 * Ten floats per particle, stored in this order: position, colour, direction, start time.
	 */
	private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT
			+ VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT;

	/**
	 * 40 bytes separate one particle's position from the next's.
	 */
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * BYTES_PER_FLOAT;

	private final float[] particles;
	private final FloatBuffer vertexData;
	private final int maxParticleCount;

	private int currentParticleCount;
	private int nextParticle;

	public ParticleSystem(int maxParticleCount) {
		this.maxParticleCount = maxParticleCount;
		particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
		vertexData = ByteBuffer.allocateDirect(particles.length * BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void addParticle(Point position, int color, Vector direction, float particleStartTime) {
		// The particle is written to the slot nextParticle names before it advances. With 3 slots,
		// the fourth particle lands in slot 0, over the first.
		final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
		int currentOffset = particleOffset;

		nextParticle = (nextParticle + 1) % maxParticleCount;
		// The count stops at capacity, so draw never reads past the buffer.
		if (currentParticleCount < maxParticleCount) {
			currentParticleCount++;
		}

		particles[currentOffset++] = position.x;
		particles[currentOffset++] = position.y;
		particles[currentOffset++] = position.z;
		// Channels from 0 to 255 become 0 to 1; 255 gives 1.0.
		particles[currentOffset++] = Color.red(color) / 255f;
		particles[currentOffset++] = Color.green(color) / 255f;
		particles[currentOffset++] = Color.blue(color) / 255f;
		particles[currentOffset++] = direction.x;
		particles[currentOffset++] = direction.y;
		particles[currentOffset++] = direction.z;
		particles[currentOffset] = particleStartTime;

		// Copies only this particle's 10 floats to the same offset in the GL-facing buffer, then
		// rewinds it so pointer setup starts at 0.
		vertexData.position(particleOffset);
		vertexData.put(particles, particleOffset, TOTAL_COMPONENT_COUNT);
		vertexData.position(0);
	}

	public void bindData(ParticleShader particleProgram) {
		// Offsets are counted in floats, not bytes, because they position a FloatBuffer: 0, 3, 6
		// and 9.
		int dataOffset = 0;
		setVertexAttribPointer(dataOffset, particleProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT);
		dataOffset += POSITION_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getColorAttributeLocation(), COLOR_COMPONENT_COUNT);
		dataOffset += COLOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getDirectionVectorAttributeLocation(), VECTOR_COMPONENT_COUNT);
		dataOffset += VECTOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getParticleStartTimeAttributeLocation(),
				PARTICLE_START_TIME_COMPONENT_COUNT);
	}

	private void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount) {
		vertexData.position(dataOffset);
		// Passing the buffer makes GL read client memory from its current position. This works
		// only while no array buffer is bound, and GL reads it again at draw time.
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, STRIDE, vertexData);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		vertexData.position(0);
	}

	public void draw() {
		// Slots 0 to currentParticleCount - 1 are always filled, so drawing from 0 covers every
		// live particle.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
	}
}
