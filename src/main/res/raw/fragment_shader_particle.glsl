precision mediump float;
uniform sampler2D u_TextureUnit;
uniform float u_LifeTime;
varying float v_ElapsedTime;

void main() {
    float life = 1.0 - v_ElapsedTime / u_LifeTime;
    if (life <= 0.0) {
        discard;
    }
    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord) * life;
}
