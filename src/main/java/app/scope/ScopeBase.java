/*
 * Closeable base whose final close does nothing and cannot be overridden.
 */
package app.scope;

import java.io.Closeable;

class ScopeBase implements Closeable{

	@Override
	public final void close() {
	}
}
