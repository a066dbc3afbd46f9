/*
 * Paints its text in the dansdk_main_text_color resource and turns off underlining, so no line is
 * drawn despite the base class. The context is read on each redraw.
 */
package app.login.support;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.alvanor.sdk.library.R;

public final class SecondaryUnderlineSpan extends UnderlineSpan {

    public final Context context;

    public SecondaryUnderlineSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.dansdk_main_text_color));
        ds.setUnderlineText(false);
    }
}
