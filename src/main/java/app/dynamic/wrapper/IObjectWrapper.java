package app.dynamic.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseStub;

/**
 * Generic interface used to wrap objects across multiple processes.
 *
 */
public interface IObjectWrapper extends IInterface {
    /**
     * Base for in-process implementations. The descriptor passed here must equal the one used in
     * wrap and the proxy.
     */
    abstract class ObjectWrapperStub extends BaseStub implements IObjectWrapper {
        /** Returns the local implementation for the binder if there is one, otherwise a proxy. */
        public static IObjectWrapper wrap(IBinder binder) {
            // A null binder yields null, not a proxy.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder from the same process returns its own object, so no proxy is made.
            return localInterface instanceof IObjectWrapper ?
                    (IObjectWrapper) localInterface : new ObjectWrapperProxy(binder);
        }

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
