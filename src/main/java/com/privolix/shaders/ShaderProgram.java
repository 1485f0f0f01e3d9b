/*
 * Compiles and links a vertex and fragment shader pair read as text from raw resources, and holds
 * the resulting program handle for subclasses. The name constants must match the uniform and
 * attribute names declared in the GLSL sources, because subclasses look up locations by these
 * strings. useProgram makes the program current, which must happen before subclass setters call
 * glUniform, since those calls act on the current program.
 */
package com.privolix.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.util.ShaderHelper;
import com.privolix.util.TextResourceReader;

abstract class ShaderProgram {
    // Uniform constants
    protected static final String MVP_MATRIX = "u_MVPMatrix";
    protected static final String MV_MATRIX = "u_MVMatrix";
    protected static final String LIGHTPOS = "u_LightPos";
    protected static final String LIGHTPOSRIM = "u_LightPosRim";
    protected static final String LIGHTCOLORA = "u_LightColorA";    
    protected static final String U_TEXTURE = "u_Texture";
    protected static final String U_OCCLUSION = "u_Occlusion";
    protected static final String K_TEXTURE = "k_Texture";
    protected static final String U_TIME = "u_Time";
    protected static final String U_MATRIX = "u_Matrix";
    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected static final String U_COLOR = "u_Color";

    // Attribute constants
    protected static final String A_POSITION = "a_Position";
    protected static final String A_NORMAL = "a_Normal";    
    protected static final String A_TEXTURE_COORDINATES = "a_TexCoordinate";
	protected static final String A_COLOR = "a_Color";
    protected static final String A_PARTICLE_START_TIME = "a_ParticleStartTime";
    protected static final String A_DIRECTION_VECTOR = "a_DirectionVector";

    // Shader program
    protected final int program;

    /**
     * program is assigned here, before subclass field initializers run, so initializers that query
     * locations from it see the handle ShaderHelper returned.
     */
    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        // Compile the shaders and link the program.
        program = ShaderHelper.buildProgram(TextResourceReader.readTextFileFromResource(context, vertexShaderResourceId), 
                TextResourceReader.readTextFileFromResource(context, fragmentShaderResourceId));
    }

    // Set the current OpenGL shader program to this program.
    public void useProgram() {
        GLES20.glUseProgram(program);
    }
}
