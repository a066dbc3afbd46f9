/*
 * Sets its text color from the dansdk_main_text_color resource and disables underlining, so
 * despite its base class no underline appears. The context is read whenever the span is redrawn.
 */
package app.login.support;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.alvanor.sdk.library.R;

public final class TertiaryUnderlineSpan extends UnderlineSpan {

    public final Context context;

    public TertiaryUnderlineSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.dansdk_main_text_color));
        ds.setUnderlineText(false);
    }
}
