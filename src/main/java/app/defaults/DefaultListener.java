/*
 * A do-nothing Listener. Subclasses can override just the calls they need and inherit these empty
 * bodies for the rest.
 */
package app.defaults;

import app.composite.Listener;

/**
 * The listener a CompositeListener starts with: it handles no event, ignores every call and
 * describes itself by its class name.
 */
public class DefaultListener implements Listener {

    @Override
    public boolean dispatch(Listener.Event event) {
        // Every event is reported as not handled, whatever it is, null included.
        return false;
    }

    @Override
    public void onStateChange(Listener.State state, int first, int second) {
    }

    @Override
    public void onValue(int keyCode, float value, int extra) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMove(float x, float y) {
    }

    @Override
    public String describe() {
        // A fixed literal, so a subclass that doesn't override describe still returns this text
        // and not its own name.
        return "DefaultListener";
    }

    @Override
    public void onTap(int first, int second, int third) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
    }
}
