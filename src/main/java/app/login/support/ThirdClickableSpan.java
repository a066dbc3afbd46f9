/*
 * Forwards a click to the listener's onSecondClick, the same callback SecondClickableSpan uses; a
 * null listener ignores the click.
 */
package app.login.support;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ThirdClickableSpan extends ClickableSpan {

    public final SpanClickListener listener;

    public ThirdClickableSpan(SpanClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSecondClick();
        }
    }

}
