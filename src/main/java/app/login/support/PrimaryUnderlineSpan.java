/*
 * Colors its text with the dansdk_main_text_color resource and turns the underline off, so despite
 * its base class it draws no underline. The stored context is read on every redraw.
 */
package app.login.support;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.alvanor.sdk.library.R;

public final class PrimaryUnderlineSpan extends UnderlineSpan {

    public final Context context;

    public PrimaryUnderlineSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.dansdk_main_text_color));
        ds.setUnderlineText(false);
    }
}
