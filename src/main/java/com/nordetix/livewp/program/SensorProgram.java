package com.nordetix.livewp.program;

import android.content.Context;

/**
 * An effect driven by the device's sensor values.
 */
public abstract class SensorProgram extends BaseProgram {

	public SensorProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
		super(context, vertexShaderResourceId, fragmentShaderResourceId);
	}

	public abstract void setSensorData(float x, float y, float z);
}
