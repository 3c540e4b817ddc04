uniform mat4 uMVPMatrix;
attribute vec2 aPosition;
attribute vec2 aTexCoor;
varying vec2 vTextureCoord;

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 0.0, 1.0);
    vTextureCoord = aTexCoor;
}
