/*
 * Wraps the particle shader program and keeps its uniform and attribute locations, each looked up
 * once. ParticleSystem.bindData reads the attribute getters to point its interleaved data at the
 * right inputs. setUniforms supplies the matrix, the elapsed time and the texture for a draw.
 */
package com.privolix.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.zaltatec.ganesh.symbol.R;

/**
 * Points that move along their direction for the time since they were shot, textured on unit 0.
 */
public class ParticleShader extends ShaderProgram{

    // Uniform locations
    private final int uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
    /**
     * Field initializers run after the superclass constructor returns, so they query the program
     * it has set. Any name the linked program doesn't use yields -1.
     */
    private final int uTimeLocation = GLES20.glGetUniformLocation(program, U_TIME);
    private final int uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);

    // Attribute locations
    private final int aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    private final int aColorLocation = GLES20.glGetAttribLocation(program, A_COLOR);
    private final int aDirectionVectorLocation = GLES20.glGetAttribLocation(program, A_DIRECTION_VECTOR);
    private final int aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, A_PARTICLE_START_TIME);

    public ParticleShader(Context context) {
        // The two raw resources hold the vertex and fragment shader sources.
        super(context, R.raw.particle_v, R.raw.particle_f);
    }

    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        // Uniform calls affect the program in use, so this program must be made current before
        // setUniforms.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(uTimeLocation, elapsedTime);
        // Binds the texture to unit 0 and then points the sampler at unit 0; the two must name the
        // same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getDirectionVectorAttributeLocation() {
        return aDirectionVectorLocation;
    }

    public int getParticleStartTimeAttributeLocation() {
        return aParticleStartTimeLocation;
    }
}
