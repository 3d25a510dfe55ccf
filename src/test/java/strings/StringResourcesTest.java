/*
 * Checks the order of string lookup under Robolectric: a key in the JSON passed to
 * StringInitializer.init wins, a key missing there falls back to the app's string resource of that
 * name, and a name found in neither gives an empty string.
 */
package strings;

import static org.junit.Assert.assertEquals;

import app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringResourcesTest {

    @Test
    public void stringsFromLuaThenAppResourceThenEmpty() {
        // Runs before StringInitializer.init and the lookups, giving AppContext the Robolectric
        // application.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());

        StringInitializer.init("{\"permissions_msg3\":\"Camera please\",\"gophoto\":\"Album\"}");

        assertEquals("Camera please", StringResources.getString("permissions_msg3"));
        assertEquals("Album", StringResources.getString("gophoto"));
        // Not sent by Lua: the app's string resource of that name.
        assertEquals("Texas Poker", StringResources.getString("app_name"));
        assertEquals("", StringResources.getString("never_defined_anywhere"));
    }
}
