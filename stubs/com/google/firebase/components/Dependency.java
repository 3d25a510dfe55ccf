// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): a
// dependency of a component on an interface, as one instance, a set or a provider.
package com.google.firebase.components;

public final class Dependency {
  static final int REQUIRED = 0;
  static final int SET = 1;
  static final int PROVIDER = 2;

  final Class<?> anInterface;
  final int kind;

  private Dependency(Class<?> anInterface, int kind) {
    this.anInterface = anInterface;
    this.kind = kind;
  }

  /** One instance of anInterface must be registered. */
  public static Dependency required(Class<?> anInterface) {
    return new Dependency(anInterface, REQUIRED);
  }

  /** All registered instances of anInterface, possibly none. */
  public static Dependency setOf(Class<?> anInterface) {
    return new Dependency(anInterface, SET);
  }

  /** A provider of anInterface, which may be missing. */
  public static Dependency optionalProvider(Class<?> anInterface) {
    return new Dependency(anInterface, PROVIDER);
  }
}
