// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): a
// component, the interfaces it provides, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Component<T> {

  /** Builds the component's instance from the container that resolves its dependencies. */
  public interface Factory<T> {
    T create(ComponentRuntime container);
  }

  final Set<Class<?>> interfaces;
  final List<Dependency> dependencies;
  final Factory<T> factory;

  private Component(Set<Class<?>> interfaces, List<Dependency> dependencies, Factory<T> factory) {
    this.interfaces = Collections.unmodifiableSet(interfaces);
    this.dependencies = Collections.unmodifiableList(dependencies);
    this.factory = factory;
  }

  /** A builder of a component provided under main and each of more. */
  @SafeVarargs
  public static <T> Builder<T> builder(Class<T> main, Class<? super T>... more) {
    return new Builder<>(main, more);
  }

  /** A component that provides value itself under the interface given. */
  public static <T> Component<T> of(T value, Class<T> anInterface) {
    return builder(anInterface).factory(container -> value).build();
  }

  /**
   * A component that adds value to the set under the interface given. This container does not
   * tell set members from single ones: both are found under their interface.
   */
  public static <T> Component<T> intoSet(T value, Class<T> anInterface) {
    return of(value, anInterface);
  }

  public static final class Builder<T> {
    private final Set<Class<?>> interfaces = new LinkedHashSet<>();
    private final List<Dependency> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private Builder(Class<T> main, Class<? super T>[] more) {
      interfaces.add(main);
      interfaces.addAll(Arrays.asList(more));
    }

    public Builder<T> add(Dependency dependency) {
      // Any dependency is taken here, unlike Firebase, which throws when a component depends on an
      // interface it provides itself.
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> factory(Factory<T> factory) {
      this.factory = factory;
      return this;
    }

    public Component<T> build() {
      // A missing factory is accepted here and fails only when the instance is first built, while
      // Firebase's build throws IllegalStateException for it.
      return new Component<>(new LinkedHashSet<>(interfaces), new ArrayList<>(dependencies), factory);
    }
  }
}
