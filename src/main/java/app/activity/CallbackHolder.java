/*
 * Wraps a ContextCallback reference in a final field so it can be passed around.
 */
package app.activity;

public final class CallbackHolder {
    public final ContextCallback target;

    public CallbackHolder(ContextCallback target) {
        this.target = target;
    }
}
