package app.event;

/**
 * The base type of the app's event listeners.
 */
public interface BaseListener {
}
