package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineActivityTest {

    @Test
    public void engineActivityIsMainAndForwardsResults() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Cocos2dxActivity engine = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ViewGroup content = engine.findViewById(android.R.id.content);
        assertSame(engine.mFrameLayout, content.getChildAt(0));

        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(engine, AppContext.getInstance().getMainActivity());
        assertSame(engine, AppContext.getInstance().getActivity());
        assertSame(engine, AppContext.getInstance().getContext());
        assertSame(front, AppContext.getInstance().getCurrentActivity());

        // A result of an activity started from the engine's activity reaches the listeners.
        StringBuilder got = new StringBuilder();
        Cocos2dxHelper.addOnActivityResultListener((req, ret, data) -> {
            if (req == 42) {
                got.append(ret).append(':').append(data.getStringExtra("k"));
            }
            return false;
        });
        Intent request = new Intent(engine, Activity.class);
        engine.startActivityForResult(request, 42);
        shadowOf(engine).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        assertEquals(Activity.RESULT_OK + ":v", got.toString());
    }
}
