/*
 * Colors its text with the dansdk_main_text_color resource and switches the underline off, so
 * despite extending UnderlineSpan it draws none. The context is used on every redraw.
 */
package app.login.support;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.alvanor.sdk.library.R;

public final class QuaternaryUnderlineSpan extends UnderlineSpan {

    public final Context context;

    public QuaternaryUnderlineSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.dansdk_main_text_color));
        ds.setUnderlineText(false);
    }
}
