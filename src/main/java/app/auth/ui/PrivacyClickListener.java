/*
 * Handles a tap on one agreement entry. It notifies each optional global callback held in
 * AppConfig in turn, then opens the in-app privacy page when the config allows it. The callbacks
 * are read fresh on every click, so one registered after this listener was built still fires, and
 * a null one is skipped.
 */
package app.auth.ui;

import static sdk.ui.util.SdkUtils.logWarn;
import static sdk.ui.util.SdkUtils.openPrivacyPage;

import android.content.Context;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import sdk.ui.auth.config.AppConfig;

/**
 * @Desc 协议栏点击事件
 */
public final class PrivacyClickListener implements View.OnClickListener {

    public final int position;
    public final String title;
    public final String url;
    public final String protocolName;
    public final ShanYanUIConfig config;
    public final Context context;

    public PrivacyClickListener(int position, String title, String url, String protocolName, ShanYanUIConfig config, Context context) {
        this.position = position;
        this.title = title;
        this.url = url;
        this.protocolName = protocolName;
        this.config = config;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try {
            OnClickPrivacyListener onClickPrivacyListener = AppConfig.onClickPrivacyListener;
            if (onClickPrivacyListener != null) {
                // Appending an empty string turns a null title into the text "null" instead of
                // passing null on.
                onClickPrivacyListener.getOnClickPrivacyStatus(position, title + "", url);
            }
            AuthPageActionListener authPageActionListener = AppConfig.authPageActionListener;
            if (authPageActionListener != null) {
                // Title and URL are joined with a bar, so the title "Terms" and the URL "u" arrive
                // as "Terms|u".
                authPageActionListener.setAuthPageActionListener(1, position, title + "|" + url);
            }
            PricacyOnClickListener pricacyOnClickListener = AppConfig.pricacyOnClickListener;
            if (pricacyOnClickListener != null) {
                pricacyOnClickListener.onClick(protocolName, title);
            }

            if (this.config.isPrivacyActivityEnabled()) {
                openPrivacyPage(context, protocolName, title);
            }
        } catch (Exception e) {
            // Any failure, including a null config, is printed and logged here, so the tap never
            // throws back into the view.
            e.printStackTrace();
            logWarn("ExceptionShanYanTask", "clickableSpan1 Exception_e=", e);
        }
    }
}
