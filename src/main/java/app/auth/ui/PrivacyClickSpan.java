/*
 * Clickable span for privacy-policy text: a click forwards the operator protocol url and name to
 * the SDK dispatcher, and drawing applies the given colour, with underlining taken from the UI
 * config.
 */
package app.auth.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import sdk.ui.auth.config.AppConfig;
import sdk.ui.util.SdkUtils;

public final class PrivacyClickSpan extends ClickableSpan {
    public final ShanYanUIConfig uiConfig;
    /**
     * Colour applied to the span text on every redraw.
     */
    public final int textColor;

    public PrivacyClickSpan(ShanYanUIConfig config, int color) {
        uiConfig = config;
        textColor = color;
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void onClick(View view) {
        try {
            // The operator protocol: its url and name come from the shared AppConfig, status 0.
            SdkUtils.dispatchPrivacyClick(AppConfig.protocolUrl, AppConfig.protocolName, 1, 0);
        } catch (Exception e) {
            // Click failures are printed and logged rather than thrown into the view's touch
            // handling.
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "clickableSpan1 Exception_e=", e);
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        try {
            // A null config means no underline; only a config that enables privacy-name
            // underlining turns it on.
            if (uiConfig == null || !uiConfig.isPrivacyNameUnderline()) {
                textPaint.setUnderlineText(false);
            } else {
                textPaint.setUnderlineText(true);
            }
            textPaint.setColor(textColor);
            // Removes any shadow the surrounding text style set on the paint.
            textPaint.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
