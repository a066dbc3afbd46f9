/*
 * Abstract base type with no members of its own.
 */
package app.auth.ui;

public abstract class UiBase {
}
