/*
 * Turns one base direction into many jittered velocities and gives each to a ParticleSystem with
 * the shooter's fixed position and colour. The rotation matrix and both vectors are reused for
 * every particle, so two threads calling addParticles at once would overwrite each other's working
 * values.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry.Point;
import com.privolix.util.Geometry.Vector;

import java.util.Random;

/**
 * Shoots particles from one point. Each direction is turned by random angles of up to half the
 * variance either way and scaled by a random factor from 1 to 1 + speedVariance.
 */
public class ParticleShooter {
	private final Point position;
	private final int color;
	private final float angleVariance;
	private final float speedVariance;

	private final Random random = new Random();

	private final float[] rotationMatrix = new float[16];
	/**
	 * The fourth element stays 0, so multiplyMV treats the vector as a direction and applies only
	 * the rotation.
	 */
	private final float[] directionVector = new float[4];
	private final float[] resultVector = new float[4];

	public ParticleShooter(Point position, Vector direction, int color, float angleVarianceInDegrees,
			float speedVariance) {
		this.position = position;
		this.color = color;
		this.angleVariance = angleVarianceInDegrees;
		this.speedVariance = speedVariance;

		directionVector[0] = direction.x;
		directionVector[1] = direction.y;
		directionVector[2] = direction.z;
	}

	public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
		for (int i = 0; i < count; i++) {
			// Each axis gets its own angle in [-angleVariance/2, angleVariance/2); with 30
			// degrees, that is up to 15 either way. setRotateM resets the matrix, and the two
			// rotateM calls compose onto it.
			Matrix.setRotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 1f, 0f, 0f);
			Matrix.rotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 0f, 1f, 0f);
			Matrix.rotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 0f, 0f, 1f);
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);

			// The factor lies in [1, 1 + speedVariance), so with a variance of 1 a direction 0.5
			// long ends between 0.5 and 1.
			float speedAdjustment = 1f + random.nextFloat() * speedVariance;
			Vector thisDirection = new Vector(
					resultVector[0] * speedAdjustment,
					resultVector[1] * speedAdjustment,
					resultVector[2] * speedAdjustment);

			particleSystem.addParticle(position, color, thisDirection, currentTime);
		}
	}
}
