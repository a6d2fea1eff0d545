#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec2 u_viewportInverse;
uniform float u_offset;
uniform float u_step;
uniform vec3 u_color;

// The texture, with a glow of u_color wherever a texel u_offset pixels around is opaque.
void main() {
    vec4 base = texture2D(u_texture, v_texCoords) * v_color;
    vec2 d = u_offset * u_step * u_viewportInverse;
    float glow = 0.0;
    for (float x = -1.0; x <= 1.0; x += 1.0) {
        for (float y = -1.0; y <= 1.0; y += 1.0) {
            glow = max(glow, texture2D(u_texture, v_texCoords + vec2(x, y) * d).a);
        }
    }
    gl_FragColor = vec4(mix(u_color * glow, base.rgb, base.a), max(base.a, glow));
}
