package app.activity;

/**
 * Something called back with a context; CallbackHolder keeps one.
 */
public interface ContextCallback {
}
