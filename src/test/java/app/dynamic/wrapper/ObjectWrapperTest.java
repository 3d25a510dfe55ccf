/*
 * Checks the three cases of ObjectWrapperStub.wrap. A null binder gives null, and a stub's own
 * binder gives back that same local object. A plain Binder serving another descriptor gives an
 * ObjectWrapperProxy whose asBinder is the binder passed in.
 */
package app.dynamic.wrapper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectWrapperTest {

    @Test
    public void wrapGivesNullTheLocalObjectOrAProxy() {
        assertNull(IObjectWrapper.ObjectWrapperStub.wrap(null));

        IObjectWrapper local = new IObjectWrapper.ObjectWrapperStub() { };
        assertSame(local, IObjectWrapper.ObjectWrapperStub.wrap(local.asBinder()));

        // a binder that serves another descriptor has no local IObjectWrapper
        IBinder other = new Binder();
        IObjectWrapper proxy = IObjectWrapper.ObjectWrapperStub.wrap(other);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(other, proxy.asBinder());
    }
}
