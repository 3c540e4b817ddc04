package com.nordetix.livewp.coins;

public interface GetCoinsListener {
	/**
	 * coins were earned; source 1 is a rewarded video, which unlocks the wallpaper.
	 */
	void onCoinsGeted(int coins, int source);

	void onDialogClicked();
}
