package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager. Login and the dialogs register a handler under
 * their request code; the activity result that the Facebook screen sends back is handed on here
 * (onActivityResult) to the handler of its request code.
 */
public class CallbackManager {

    /** What a login or dialog does with the result of its Facebook screen. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns false for a request code that nothing registered. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    /** The factory: create() makes a callback manager. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
