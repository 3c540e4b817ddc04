uniform mat4 u_Matrix;
uniform float u_Time;
uniform float u_PointSize;
uniform float u_Gravity;
attribute vec3 a_Position;
attribute vec3 a_Direction;
attribute float a_StartTime;
varying float v_ElapsedTime;

void main() {
    v_ElapsedTime = u_Time - a_StartTime;
    vec3 position = a_Position + a_Direction * v_ElapsedTime;
    position.y -= u_Gravity * v_ElapsedTime * v_ElapsedTime;
    gl_Position = u_Matrix * vec4(position, 1.0);
    gl_PointSize = u_PointSize;
}
