/*
 * Forwards a click on its text to the listener's onFirstClick, the same callback
 * FirstClickableSpan uses; a null listener ignores the click.
 */
package app.login.support;

import android.text.style.ClickableSpan;
import android.view.View;

public final class FourthClickableSpan extends ClickableSpan {

    public final SpanClickListener listener;

    public FourthClickableSpan(SpanClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onFirstClick();
        }
    }

}
