/*
 * Adds no members to BaseListener; only its distinct type sets it apart.
 */
package app.event;

public interface ActionListener extends BaseListener {
}
