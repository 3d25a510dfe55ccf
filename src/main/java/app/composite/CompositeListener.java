/*
 * Forwards every Listener callback to an ordered list of listeners. The list starts with a
 * DefaultListener and then holds the added listeners in the order addListener received them, so
 * each call reaches the default listener first.
 */
package app.composite;

import java.util.ArrayList;
import java.util.List;

import app.defaults.DefaultListener;

public class CompositeListener implements Listener {

    private List<Listener> listeners = new ArrayList<Listener>();

    public CompositeListener() {
        listeners.add(new DefaultListener());
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives every callback twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatch(Listener.Event event) {
        // Every listener sees the event even after an earlier one returns true. The result is true
        // if at least one listener handled it.
        boolean handled = false;
        for (Listener listener : listeners) {
            if (listener.dispatch(event)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onStateChange(Listener.State state, int first, int second) {
        for (Listener listener : listeners) {
            listener.onStateChange(state, first, second);
        }
    }

    @Override
    public void onValue(int keyCode, float value, int extra) {
        for (Listener listener : listeners) {
            listener.onValue(keyCode, value, extra);
        }
    }

    @Override
    public void onStart() {
        for (Listener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onMove(float x, float y) {
        for (Listener listener : listeners) {
            listener.onMove(x, y);
        }
    }

    @Override
    public String describe() {
        // Joins each listener's description with commas and no trailing comma. For example, "a"
        // and "b" give "a,b", and a single listener gives its own text.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listeners.size(); i++) {
            builder.append(listeners.get(i).describe());
            if (i < listeners.size() - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    @Override
    public void onTap(int first, int second, int third) {
        for (Listener listener : listeners) {
            listener.onTap(first, second, third);
        }
    }

    @Override
    public void pause() {
        for (Listener listener : listeners) {
            listener.pause();
        }
    }

    @Override
    public void release() {
        for (Listener listener : listeners) {
            listener.release();
        }
    }
}
