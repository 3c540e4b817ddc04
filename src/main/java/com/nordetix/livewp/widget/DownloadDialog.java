/*
 * A title-less dialog for a download's progress that touching outside it doesn't dismiss. The
 * caller fills it with initDownload, pushes percentages through updateProgress and decides what
 * the close control does through its single callback.
 */
package com.nordetix.livewp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DismissCallback;

/**
 * Shows a wallpaper's download: its name, a progress bar and a close control.
 */
public class DownloadDialog extends Dialog {
	private final TextView nameView;
	private final TextView percentView;
	private final ProgressBar progressBar;
	private DismissCallback callback;

	public DownloadDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_dialog);
		setCanceledOnTouchOutside(false);
		nameView = (TextView) findViewById(R.id.tv_download_name);
		percentView = (TextView) findViewById(R.id.tv_download_percent);
		progressBar = (ProgressBar) findViewById(R.id.pb_download);
		findViewById(R.id.bt_download_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog doesn't dismiss itself here; closing is left to the callback, and
				// with none set the control does nothing.
				if (callback != null) {
					callback.onClose();
				}
			}
		});
	}

	public void addCallback(DismissCallback callback) {
		this.callback = callback;
	}

	public void initDownload(String name) {
		nameView.setText(getContext().getString(R.string.download_name, name));
		updateProgress(0);
	}

	public void updateProgress(int percent) {
		// ProgressBar clamps to its range, but the text shows the number as given, so 42 becomes
		// "42%".
		progressBar.setProgress(percent);
		percentView.setText(percent + "%");
	}
}
