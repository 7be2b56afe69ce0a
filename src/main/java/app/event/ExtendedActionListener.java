/*
 * Adds nothing to ActionListener, so it carries only what BaseListener declares.
 */
package app.event;

public interface ExtendedActionListener extends ActionListener {
}
