/*
 * A single callback, onClose, with no arguments and no result.
 */
package com.nordetix.livewp.bean;

public interface DismissCallback {
	void onClose();
}
