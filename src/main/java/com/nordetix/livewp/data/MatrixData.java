/*
 * Keeps a projection matrix, a camera matrix and a current model matrix. translate and rotate add
 * to the model matrix, and push and pop save and restore it. getFinalMatrix combines the three for
 * a draw call.
 */
package com.nordetix.livewp.data;

import android.opengl.Matrix;

import java.util.ArrayDeque;

/**
 * A projection, a camera and a model matrix with a push/pop stack.
 */
public class MatrixData {
	private final float[] mProjMatrix = new float[16];
	private final float[] mVMatrix = new float[16];
	/**
	 * Not final, because popMatrix swaps in the saved array.
	 */
	private float[] currMatrix = new float[16];
	private final ArrayDeque<float[]> stack = new ArrayDeque<float[]>();

	public MatrixData() {
		Matrix.setIdentityM(mProjMatrix, 0);
		Matrix.setIdentityM(mVMatrix, 0);
		// Starts with an identity model matrix and an empty stack.
		setInitStack();
	}

	public void setInitStack() {
		Matrix.setIdentityM(currMatrix, 0);
		stack.clear();
	}

	public void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
		Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	public void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy,
			float upz) {
		Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(currMatrix, 0, x, y, z);
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(currMatrix, 0, angle, x, y, z);
	}

	public void pushMatrix() {
		// A copy is saved, so later translate or rotate calls do not change it.
		stack.push(currMatrix.clone());
	}

	public void popMatrix() {
		// Popping an empty stack throws NoSuchElementException, so every pop needs an earlier
		// push.
		currMatrix = stack.pop();
	}

	/**
	 * projection * camera * model
	 */
	public float[] getFinalMatrix() {
		// New arrays on each call; a vertex is moved by the model matrix first, then the camera,
		// then the projection.
		float[] mvMatrix = new float[16];
		float[] finalMatrix = new float[16];
		Matrix.multiplyMM(mvMatrix, 0, mVMatrix, 0, currMatrix, 0);
		Matrix.multiplyMM(finalMatrix, 0, mProjMatrix, 0, mvMatrix, 0);
		return finalMatrix;
	}
}
