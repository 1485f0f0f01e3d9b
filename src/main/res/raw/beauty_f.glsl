precision mediump float;
uniform sampler2D k_Texture;
uniform vec3 u_LightPos;
uniform vec3 u_LightPosRim;
uniform vec4 u_LightColorA;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

// The key light brightens the texture; the rim light adds the background's light colour.
void main() {
    vec3 normal = normalize(v_Normal);
    float key = max(dot(normal, normalize(u_LightPos - v_Position)), 0.0);
    float rim = max(dot(normal, normalize(u_LightPosRim - v_Position)), 0.0);
    gl_FragColor = texture2D(k_Texture, v_TexCoordinate) * (0.2 + key) + u_LightColorA * rim;
}
