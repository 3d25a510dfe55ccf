/*
 * Declares the callbacks that listener types implement. Only dispatch returns something, a flag
 * that says whether the event was handled, and describe returns a text. The other methods are void
 * notifications. Event and State are empty marker types that callers supply.
 */
package app.composite;

/**
 * Receives input events, state changes, values, moves and taps; CompositeListener forwards each
 * call to all of its listeners.
 */
public interface Listener {

    /** An input event offered to dispatch. */
    interface Event {
    }

    /** A state reported to onStateChange. */
    interface State {
    }

    /** Returns true when this listener handled the event. */
    boolean dispatch(Event event);

    void onStateChange(State state, int first, int second);

    void onValue(int keyCode, float value, int extra);

    void onStart();

    void onMove(float x, float y);

    /** A short text that names this listener. */
    String describe();

    void onTap(int first, int second, int third);

    void pause();

    void release();
}
