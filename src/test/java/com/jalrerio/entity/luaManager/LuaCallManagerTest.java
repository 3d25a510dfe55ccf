/*
 * Checks the manager that routes a Lua call, by name, to a public handler method on a registered
 * object, with answers sent back through the Cocos2dx bridge's recorded messages. Bridge supplies
 * one handler that answers and one that throws. setUp clears the messages and registers a new
 * Bridge before each test.
 */
package com.jalrerio.entity.luaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuaCallManagerTest {

    /** A bridge like LuaCall: public (int cmd, String params) handlers answering through callLua. */
    public static class Bridge {
        public void echo(int cmd, String params) {
            // The answer goes back on the same cmd id with the received params nested under got,
            // so the test finds the reply by that id.
            LuaCallManager.callLua(cmd, "{\"got\":" + params + "}");
        }

        public void broken(int cmd, String params) {
            throw new IllegalStateException("broken");
        }
    }

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.clearMessages();
        LuaCallManager.getInstance().register(new Bridge());
    }

    @Test
    public void luaCallsHandlerByNameAndTheAnswerReachesLua() {
        // Called on the test's main thread, the answer is recorded at once, without idling the
        // looper.
        assertTrue(LuaCallManager.callJava("echo", 7, "{\"a\":1}"));

        Cocos2dxLuaJavaBridge.LuaMessage sent = Cocos2dxLuaJavaBridge.lastMessage(7);
        assertEquals("{\"got\":{\"a\":1}}", sent.value);
        assertEquals(1, Cocos2dxLuaJavaBridge.getMessages().size());
    }

    @Test
    public void unknownOrFailingHandlerIsReportedNotThrown() {
        // An unknown name and a handler that throws both give false and send nothing to Lua.
        assertFalse(LuaCallManager.callJava("noSuchHandler", 3, "{}"));
        assertFalse(LuaCallManager.callJava("broken", 4, "{}"));
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(3));
        assertTrue(Cocos2dxLuaJavaBridge.getMessages().isEmpty());
    }

    @Test
    public void anAnswerFromAnotherThreadReachesLuaOnTheEngineThread() throws Exception {
        // An answer sent from another thread is not delivered right away; it appears only after
        // the main looper is idled.
        Thread worker = new Thread(() -> LuaCallManager.callLua(5, "{}"));
        worker.start();
        worker.join();
        assertNull(Cocos2dxLuaJavaBridge.lastMessage(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", Cocos2dxLuaJavaBridge.lastMessage(5).value);
    }
}
