package listener;

/**
 * Receives each state update of whatever it was registered with.
 */
public interface StateListener<T> {
    void onStateUpdate(T state);
}
