/*
 * Declares nothing beyond BaseListener, giving click listeners a separate type.
 */
package app.event;

public interface ClickListener extends BaseListener {
}
