/*
 * acquire ignores its arguments and always returns the same shared lease, whose close does
 * nothing, so try-with-resources use allocates nothing.
 */
package app.scope;

import java.io.Closeable;

/**
* 作用域租约
*/
public final class ScopeLease implements Closeable{

	private static final ScopeLease NO_OP_LEASE = new ScopeLease(false, null);

	private ScopeLease(boolean enabled, ActiveScope scope) {
	}

	/**
	* 获取作用域
	*/
	public static ScopeLease acquire(boolean enabled, ScopeOptions options) {
		return NO_OP_LEASE;
	}



	@Override
	public final void close() {
	}

}
