/*
 * A clickable text span that forwards each tap to the supplied listener and paints its own text
 * transparent. It draws an underline only when asked.
 */
package app.auth.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkClickSpan extends ClickableSpan {

    public boolean underlined;
    public View.OnClickListener listener;

    public LinkClickSpan(Context context, boolean underlined, View.OnClickListener listener) {
        this.underlined = underlined;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener runs before the highlight change, so a listener that throws leaves the
        // TextView's highlight color as it was.
        listener.onClick(widget);

        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);//修复点击后的背景色
        }
    }

    //修复点击文字的点击效果
    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link color and underline. Both are then overwritten
        // below, so only the underline flag and the transparent color take effect.
        super.updateDrawState(ds);
        try {
            if (this.underlined) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(Color.TRANSPARENT);
            ds.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
