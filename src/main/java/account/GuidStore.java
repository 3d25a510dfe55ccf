/*
 * Only writes: save stores the given value under KEY through the engine helper, and nothing here
 * reads it back or checks it.
 */
package account;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Keeps the game's guid in the engine's key-value store, where the game reads it back.
 */
public class GuidStore {
    public static final String KEY = "guid";

    public static void save(String guid) {
        Cocos2dxHelper.setStringForKey(KEY, guid);
    }
}
