/*
 * Holds the remote IBinder given at construction and returns that same binder from every asBinder
 * call, for subclasses that talk to the remote object.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The caller's side of an interface whose object lives behind a remote binder: asBinder gives
 * that binder back.
 */
public class BaseProxy implements IInterface {

    private final IBinder remote;

    /** descriptor names the interface that the remote binder serves. */
    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
