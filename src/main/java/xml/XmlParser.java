/*
 * parse always answers Lua once on cmd. A pull parser walks params, the first start tag names the
 * root, and readElement recursively turns that element into JSON. Any failure while reading,
 * including a JSONException from put, sets result 0 instead. Nothing after the root's end tag is
 * read.
 */
package xml;

import android.util.Xml;

import com.jalrerio.entity.luaManager.LuaCallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Turns the XML that Lua sends into JSON: {"result":1,"data":{root:...}}, or {"result":0} for a
 * malformed document. An element with neither attributes nor children becomes its text; otherwise
 * an object of its attributes, its children (repeated names become an array) and "text".
 */
public class XmlParser {
    public void parse(int cmd, String params) {
        JSONObject answer = new JSONObject();
        // The outer try only catches a JSONException thrown by put inside the inner catch, so the
        // answer is still sent.
        try {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(params));
                JSONObject data = new JSONObject();
                // Skips the prolog, comments and whitespace before the root. Reaching END_DOCUMENT
                // first means there is no element, for example when params is empty.
                while (parser.next() != XmlPullParser.START_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_DOCUMENT) throw new IllegalArgumentException("no element");
                }
                String name = parser.getName();
                data.put(name, readElement(parser));
                answer.put("result", 1);
                answer.put("data", data);
            } catch (Exception e) {
                e.printStackTrace();
                answer.put("result", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(cmd, answer.toString());
    }

    /**
     * Called with the parser on a START_TAG, where alone its attributes can be read, and returns
     * with the parser on the matching END_TAG.
     */
    private static Object readElement(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object child = readElement(parser);
                // Repeated names grow an array. For <a><b>1</b><b>2</b><b>3</b></a>, the first b
                // stores "1", the second turns it into ["1","2"], and the third appends to give
                // ["1","2","3"].
                Object existing = object.opt(name);
                if (existing instanceof JSONArray) {
                    ((JSONArray) existing).put(child);
                } else if (existing != null) {
                    object.put(name, new JSONArray().put(existing).put(child));
                } else {
                    object.put(name, child);
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IllegalArgumentException("unclosed element");
            }
        }
        String value = text.toString().trim();
        // A leaf becomes its trimmed text, so <n> 5 </n> gives "5" and <n/> gives an empty string.
        if (object.length() == 0) return value;
        if (value.length() > 0) object.put("text", value);
        return object;
    }
}
