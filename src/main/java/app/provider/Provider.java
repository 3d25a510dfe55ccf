/*
 * A generic supplier with one no-argument method that returns T.
 */
package app.provider;

/**
 * Hands out a value on demand; each implementation decides whether get builds a new one.
 */
public interface Provider<T> {
  T get();
}
