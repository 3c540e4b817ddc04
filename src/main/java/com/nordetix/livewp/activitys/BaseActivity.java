package com.nordetix.livewp.activitys;

import android.app.Activity;
import android.os.Bundle;

/**
 * Subclasses call setParentContentView before super.onCreate; onCreate then shows that layout and
 * calls findAllView, init and setListener, in that order.
 */
public abstract class BaseActivity extends Activity {
	protected final String TAG = getClass().getSimpleName();
	private int layoutId;

	protected void setParentContentView(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		findAllView();
		init();
		setListener();
	}

	protected abstract void findAllView();

	protected abstract void init();

	protected abstract void setListener();
}
