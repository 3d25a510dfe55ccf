/*
 * Looks up game texts by key. Texts sent from Lua come first and override any app string resource
 * of the same name. Other keys are looked up as string resources by name at each call, and a key
 * with neither gives "".
 */
package strings;

import android.content.Context;

import app.AppContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's texts in its current language, sent by Lua (see StringInitializer). A key that Lua
 * has not sent falls back to the app's string resource of that name, and to "" when there is none.
 */
public class StringResources {
    /**
     * A ConcurrentHashMap, so puts from the Lua side and reads on other threads need no lock.
     */
    private static final Map<String, String> strings = new ConcurrentHashMap<>();

    static void put(String key, String value) {
        strings.put(key, value);
    }

    public static String getString(String key) {
        String value = strings.get(key);
        if (value != null) {
            return value;
        }
        Context context = AppContext.getInstance().getApplicationContext();
        // getIdentifier returns 0 when there is no string of that name, which gives "".
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }
}
