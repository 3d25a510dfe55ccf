/*
 * Attaches itself under the descriptor during construction, so a subclass can be found through
 * queryLocalInterface as soon as super returns.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local Binder that is its own interface: queryLocalInterface with the descriptor given here
 * returns this object, so a caller in the same process gets it back without a proxy.
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
