/*
 * Shows the text of the "tips" extra with one confirm button that finishes the activity with
 * result code 1001.
 */
package com.alvanor.sdk.library.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;

/**
 * 提示信息展示
 **/
public class TipsSdkActivity extends BaseSdkActivity {

    /**
     * 展示提示文字
     */
    public TextView tipsText;
    /**
     * 点击确认后关闭页面
     */
    public Button exitButton;

    @Override
    public void findViews() {
        tipsText = (TextView) findViewById(R.id.dansdk_text_tips);
        exitButton = (Button) findViewById(R.id.dansdk_btn_exit_ok);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tips_layout;
    }

    @Override
    public void setListeners() {
        setOnClick(exitButton);
    }

    @Override
    public void initData() {
        // A missing extra gives null, which a TextView shows as empty text.
        tipsText.setText(getIntent().getStringExtra("tips"));
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.dansdk_btn_exit_ok) {
            setResult(1001);
            finish();
        }
    }
}
