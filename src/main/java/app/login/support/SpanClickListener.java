/*
 * Receives span clicks: the First and Fourth spans call onFirstClick, and the Second and Third
 * spans call onSecondClick.
 */
package app.login.support;

public interface SpanClickListener {
    void onFirstClick();

    void onSecondClick();
}
