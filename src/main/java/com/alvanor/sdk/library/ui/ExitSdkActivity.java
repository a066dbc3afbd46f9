/*
 * Confirms leaving the game: OK calls the shared exit listener's onExit and then closes this
 * screen, and cancel only closes it.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;

import android.view.View;
import android.widget.Button;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.ExitCallbackListener;

public class ExitSdkActivity extends BaseSdkActivity {

	public Button cancelButton;
	public Button okButton;

	@Override
	public int getLayoutId() {
		return R.layout.activity_exit;
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListeners() {
		setOnClick(cancelButton);
		setOnClick(okButton);
	}

	@Override
	@SuppressWarnings("all")
	public void findViews() {
		cancelButton = (Button) findViewById(R.id.dansdk_btn_exit_cancel);
		okButton = (Button) findViewById(R.id.dansdk_btn_exit_ok);
	}

	@Override
	public void processClick(View v) {
		ExitCallbackListener listener;
		int id = v.getId();
		if (id == R.id.dansdk_btn_exit_ok) {
			listener = SdkUtils.exitListener;
			// With no exit listener set, OK returns before finish, so the screen stays open.
			if (listener == null) {
				return;
			}

			listener.onExit();
		} else if (id != R.id.dansdk_btn_exit_cancel) {
			return;
		}

		finish();
	}
}
