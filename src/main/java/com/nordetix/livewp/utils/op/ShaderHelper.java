/*
 * Builds a GL program from vertex and fragment shader source, and reports failure with 0, a value
 * GL never gives to a real object.
 */
package com.nordetix.livewp.utils.op;

import android.opengl.GLES20;

import com.nordetix.livewp.utils.LogUtil;

public class ShaderHelper {

	/**
	 * Compiles both shaders and links them. Returns 0 when a step fails; the GL log is logged.
	 */
	public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
		// Both shaders are compiled before this check, so each compile log is written even when
		// the first one fails.
		if (vertexShader == 0 || fragmentShader == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		// A failed link deletes the program, so no half-built object is returned.
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			LogUtil.e("link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// Status 0 means compilation failed; the log has to be read before the shader is deleted.
		if (status[0] == 0) {
			LogUtil.e("compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}
}
