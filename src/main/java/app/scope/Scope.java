/*
 * Marker interface with no methods; NoopScope implements it and ScopeHolder holds one.
 */
package app.scope;

public interface Scope {
}
