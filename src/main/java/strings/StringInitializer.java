/*
 * Loads texts sent from Lua into StringResources. init parses the JSON object and stores each key
 * with its text, overwriting any earlier text for that key.
 */
package strings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fills StringResources from the JSON object of key/text pairs that Lua sends (initString).
 */
public class StringInitializer {

    /**
     * Call before texts are read; keys not yet sent fall back to resources.
     */
    public static void init(String params) {
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString fails when a key has no text. The loop then stops there, and keys
                // already put stay stored.
                StringResources.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
