/*
 * Two-way bridge between the Cocos2d-x engine's Lua and Java. Lua calls callJava with a handler
 * name, a cmd id and JSON params. The call is dispatched by reflection to a public (int, String)
 * method on whatever object was last registered. Handlers answer later by calling callLua with the
 * same id, which queues the Lua callback on the engine thread.
 */
package com.jalrerio.entity.luaManager;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Joins the engine's Lua to the registered bridge. Lua calls a handler by its method name through
 * callJava; every public (int cmd, String params) method of the bridge is a handler. Answers go
 * back to Lua through callLua.
 */
public class LuaCallManager {
    private static final String TAG = "LuaCallManager";

    private static volatile LuaCallManager instance;
    /**
     * volatile makes a bridge registered on one thread visible to the engine thread that calls
     * callJava.
     */
    private volatile Object bridge;

    private LuaCallManager() {
    }

    public static LuaCallManager getInstance() {
        if (instance == null) {
            synchronized (LuaCallManager.class) {
                if (instance == null) {
                    instance = new LuaCallManager();
                }
            }
        }
        return instance;
    }

    /** The object whose handlers Lua calls; a later register replaces it. */
    public void register(Object bridge) {
        this.bridge = bridge;
    }

    /**
     * The entry the engine's Lua calls. Returns false, and logs why, when no bridge is registered,
     * the bridge has no handler of that name, or the handler throws; nothing is thrown into the
     * engine.
     */
    public static boolean callJava(String handlerName, int cmd, String params) {
        // The bridge is read once, so a concurrent register cannot switch targets between the
        // lookup and the invoke.
        Object target = getInstance().bridge;
        if (target == null) {
            Log.w(TAG, "no bridge registered for " + handlerName);
            return false;
        }
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly (int, String). An Integer overload or a non-public method counts as unknown.
            method = target.getClass().getMethod(handlerName, int.class, String.class);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "unknown handler " + handlerName);
            return false;
        }
        try {
            // true means the handler returned, not that it answered Lua. Answers go separately
            // through callLua.
            method.invoke(target, cmd, params);
            return true;
        } catch (InvocationTargetException e) {
            // The cause is the handler's own exception, which is more useful than the reflection
            // wrapper.
            Log.e(TAG, "handler " + handlerName + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "handler " + handlerName + " not callable", e);
        }
        return false;
    }

    /**
     * Hands json to the Lua function with callback id id (negative ids are fixed channels), on the
     * engine's thread: an answer from another thread is queued there.
     */
    public static void callLua(int id, String json) {
        // The lambda captures id and json. The Lua function then runs on the engine's thread,
        // whichever thread produced the answer.
        Cocos2dxHelper.runOnEngineThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, json));
    }
}
