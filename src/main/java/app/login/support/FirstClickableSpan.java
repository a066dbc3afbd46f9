/*
 * Forwards a click on its text to the listener's onFirstClick; with a null listener the click does
 * nothing.
 */
package app.login.support;

import android.text.style.ClickableSpan;
import android.view.View;

public final class FirstClickableSpan extends ClickableSpan {

    public final SpanClickListener listener;

    public FirstClickableSpan(SpanClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onFirstClick();
        }
    }

}
