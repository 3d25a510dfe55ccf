/*
 * Drives a CompositeListener with two Recorders that write to one shared log, and checks that each
 * call is forwarded to every listener in the order they were added. dispatch returns true when any
 * listener handles the event, yet the event still reaches all of them. describe joins the
 * composite's own name with each listener's name, separated by commas.
 */
package app.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.defaults.DefaultListener;

public class CompositeListenerTest {

    /** Records each call it gets and handles the events it was told to. */
    private static class Recorder extends DefaultListener {
        final String name;
        final List<String> log;
        final boolean handles;

        Recorder(String name, List<String> log, boolean handles) {
            this.name = name;
            this.log = log;
            this.handles = handles;
        }

        @Override
        public boolean dispatch(Listener.Event event) {
            log.add(name + ".dispatch");
            return handles;
        }

        @Override
        public void onTap(int first, int second, int third) {
            // Arguments are joined with no separator, so onTap(1, 2, 3) logs "a.tap123".
            log.add(name + ".tap" + first + second + third);
        }

        @Override
        public void release() {
            log.add(name + ".release");
        }

        @Override
        public String describe() {
            return name;
        }
    }

    @Test
    public void callsReachEveryListenerInOrder() {
        List<String> log = new ArrayList<>();
        CompositeListener composite = new CompositeListener();
        // An empty anonymous Event is enough because the Recorders never look at it.
        Listener.Event event = new Listener.Event() { };
        // With no listeners added, dispatch reports the event as unhandled.
        assertFalse(composite.dispatch(event));
        assertEquals("DefaultListener", composite.describe());

        composite.addListener(new Recorder("a", log, true));
        composite.addListener(new Recorder("b", log, false));
        // a handles it, b still receives it
        assertTrue(composite.dispatch(event));
        composite.onTap(1, 2, 3);
        composite.release();
        assertEquals(List.of("a.dispatch", "b.dispatch", "a.tap123", "b.tap123", "a.release", "b.release"), log);
        assertEquals("DefaultListener,a,b", composite.describe());
    }
}
