// Stand-in for the Lua side of the cocos2d-x engine's Lua-Java bridge (org.cocos2dx.lib).
// The engine is not rebuilt: instead of running a Lua function, this keeps every call that Java
// makes to Lua (callback id + string) so that a launcher can print it and tests can read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One call from Java to a Lua function: the Lua callback id and the string it receives. */
    public static final class LuaMessage {
        public final int id;
        public final String value;

        LuaMessage(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /** Told of each message as it reaches the Lua side. */
    public interface Listener {
        void onLuaCall(int id, String value);
    }

    private static final List<LuaMessage> sent = new ArrayList<>();
    private static volatile Listener listener;

    /** Hands value to the Lua function registered under luaFunctionId. Returns 0. */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        synchronized (sent) {
            sent.add(new LuaMessage(luaFunctionId, value));
        }
        Listener l = listener;
        if (l != null) {
            l.onLuaCall(luaFunctionId, value);
        }
        // Always 0, and no Lua runs. cocos2d-x's native method runs the Lua function registered
        // under the id.
        return 0;
    }

    /** A copy of what Java has sent to Lua so far, oldest first. */
    public static List<LuaMessage> getMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** The latest message sent to Lua under id, or null. */
    public static LuaMessage lastMessage(int id) {
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i).id == id) {
                    return sent.get(i);
                }
            }
        }
        return null;
    }

    public static void clearMessages() {
        synchronized (sent) {
            sent.clear();
        }
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
