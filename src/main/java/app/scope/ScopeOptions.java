/*
 * Empty options type passed to ScopeLease.acquire, which ignores it.
 */
package app.scope;

public final class ScopeOptions {
}
