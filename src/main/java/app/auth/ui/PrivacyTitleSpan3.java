/*
 * A clickable span for the third agreement title. A tap reports a display name and the span's URL
 * through the shared dispatcher. Drawing applies a fixed color and an underline only when the
 * config asks for one.
 */
package app.auth.ui;

import static sdk.ui.util.SdkUtils.dispatchPrivacyClick;
import static sdk.ui.util.SdkUtils.logWarn;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * @Desc 协议栏协议头3
 */
public final class PrivacyTitleSpan3 extends ClickableSpan {

    public final String protocolName;
    public final int protocolLinkNoUiColor;
    public final ShanYanUIConfig config;

    public final String protocolNameUrl;

    public PrivacyTitleSpan3(ShanYanUIConfig config, String protocolName, String protocolNameUrl,
                      int protocolLinkNoUiColor) {
        this.config = config;
        this.protocolName = protocolName;
        this.protocolNameUrl = protocolNameUrl;
        this.protocolLinkNoUiColor = protocolLinkNoUiColor;
    }

    @Override
    public void onClick(View view) {
        try {

            // Index 2 needs at least three titles. With {"A","B"}, whose length is 2, or with a
            // null array, protocolName is used instead.
            String privacyName = (config.getPrivacyTitleArray() != null && config.getPrivacyTitleArray().length > 2)
                    ? config.getPrivacyTitleArray()[2] : protocolName;

            // The last argument, 3, is this span's array index 2 plus one, in step with the first
            // and second title spans.
            dispatchPrivacyClick(protocolNameUrl, privacyName, 1, 3);
        } catch (Exception e) {
            e.printStackTrace();
            logWarn("ExceptionShanYanTask", "clickableSpan4 Exception_e=", e);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        try {
            // With no config the title is drawn without an underline. Super is not called, so the
            // color and underline set here replace the default link styling entirely.
            if (this.config != null && this.config.isPrivacyNameUnderline()) {
                textPaint.setUnderlineText(true);
            } else {
                textPaint.setUnderlineText(false);
            }
            textPaint.setColor(this.protocolLinkNoUiColor);
            textPaint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
