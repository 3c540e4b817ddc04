/*
 * Shows the earn-coins dialog with the current balance and two buttons. Watching the video
 * dismisses the dialog, logs an event and asks RcAdNew for a rewarded video. A reward is handed to
 * the listener; the other button just closes the dialog. This class never changes the stored
 * points itself.
 */
package com.nordetix.livewp.coins;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.EventUtil;

/**
 * The earn-coins offer, shown when the points can't pay for a wallpaper: the balance, and a video
 * that earns its reward.
 */
public class RcAd {
	/**
	 * The amount handed to the listener when a video pays out, with source 1.
	 */
	public static final int REWARDED_COINS = 50;

	/**
	 * isDownload chooses which event is logged: position is used for a downloaded wallpaper,
	 * assertName for a built-in one.
	 */
	public static void getCoins(final Activity activity, final GetCoinsListener listener, final boolean isDownload,
			final int position, String shortUrl, final String assertName) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		View view = View.inflate(activity, R.layout.consume_dialog_view, null);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.get_coins_title);
		((TextView) view.findViewById(R.id.tv_dialog_coins))
				.setText(String.valueOf(ShareAndDownLoad.buildInstance(activity).getCurrentPoints()));
		TextView watch = (TextView) view.findViewById(R.id.tv_dialog_yes);
		watch.setText(R.string.get_coins_video);
		watch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed first, so the dialog is gone before the video plays.
				dialog.dismiss();
				if (!isDownload) {
					EventUtil.Inside.getCoinsByRewarded(activity, assertName);
				} else {
					EventUtil.NEW.getCoinsByRewarded(activity, position);
				}
				RcAdNew.getInstance(activity).showRewardedVideo(new RcAdNew.RewardedListener() {
					@Override
					public void onRewarded() {
						// The listener has to add the coins itself, for example through
						// earnPoints.
						listener.onCoinsGeted(REWARDED_COINS, 1);
					}

					@Override
					public void onNoAd() {
						// With no ad there is no reward and no listener call, only the toast.
						Toast.makeText(activity, R.string.no_video, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		view.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Touches outside do not close the dialog, but the back key still can, since the dialog
		// stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
