/*
 * Proxy that IObjectWrapper's wrap returns for binders without a local implementation, using the
 * same descriptor as the stub.
 */
package app.dynamic.wrapper;

import android.os.IBinder;

import binder.BaseProxy;

final class ObjectWrapperProxy extends BaseProxy implements IObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
