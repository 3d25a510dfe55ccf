/*
 * Empty package-private spec type that the NoopScope constructor accepts and ignores.
 */
package app.scope;

final class ScopeSpec {
}
