package app.auth.ui;

/**
 * Marks the owner that starts a ContextTask; the task keeps nothing of it.
 */
public interface PrefetchHost {
}
