/*
 * A scope with no state; the spec argument is accepted and ignored.
 */
package app.scope;

final class NoopScope implements Scope {
	NoopScope(ScopeSpec spec) {
	}
}
