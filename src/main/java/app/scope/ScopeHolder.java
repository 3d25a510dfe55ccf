/*
 * Returns the current scope, a volatile field initialised to one shared NoopScope.
 */
package app.scope;

/**
* 持有者：保存当前的作用域
*/
public final class ScopeHolder {

	private static final Scope EMPTY_SCOPE = new NoopScope(null);

	private static volatile Scope current = EMPTY_SCOPE;


	public static Scope getCurrent() {
		return current;
	}

}
