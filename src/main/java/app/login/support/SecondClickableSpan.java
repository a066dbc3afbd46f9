/*
 * Forwards a click on its text to the listener's onSecondClick; with a null listener the click
 * does nothing at all.
 */
package app.login.support;

import android.text.style.ClickableSpan;
import android.view.View;

public final class SecondClickableSpan extends ClickableSpan {

    public final SpanClickListener listener;

    public SecondClickableSpan(SpanClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSecondClick();
        }
    }

}
