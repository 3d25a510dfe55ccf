/*
 * Reads the private "values" list behind an org.json JSONArray through reflection, returning null
 * after logging when the field cannot be read.
 */
package app.device;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;

public class ReflectUtils {

    public static ArrayList<?> getJsonArrayValues(JSONArray jsonArray) {
        try {
            Field values = JSONArray.class.getDeclaredField("values");
            values.setAccessible(true);
            return (ArrayList<Object>) values.get(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
