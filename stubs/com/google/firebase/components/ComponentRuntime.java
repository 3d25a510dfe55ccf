// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): the
// container that holds the registered components, checks their required dependencies and builds
// each component's instance once, when it is first asked for.
package com.google.firebase.components;

import app.provider.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime {
  private final List<Component<?>> components = new ArrayList<>();
  private final Map<Component<?>, Object> instances = new HashMap<>();

  public ComponentRuntime(List<Component<?>> components) {
    this.components.addAll(components);
    for (Component<?> component : components) {
      for (Dependency dependency : component.dependencies) {
        // An unmet required dependency throws IllegalArgumentException here, where Firebase throws
        // MissingDependencyException. This stub does not check for dependency cycles, which
        // Firebase reports with DependencyCycleException.
        if (dependency.kind == Dependency.REQUIRED && providers(dependency.anInterface).isEmpty()) {
          throw new IllegalArgumentException("Unsatisfied dependency " + dependency.anInterface.getName()
              + " of component " + component.interfaces);
        }
      }
    }
  }

  /** The instance registered under anInterface, or null when there is none. */
  public synchronized <T> T get(Class<T> anInterface) {
    List<Component<?>> found = providers(anInterface);
    // When several components provide the interface, the first one registered wins. Firebase
    // refuses such components at construction unless they are set members.
    return found.isEmpty() ? null : anInterface.cast(instance(found.get(0)));
  }

  /** Every instance registered under anInterface. */
  public synchronized <T> Set<T> setOf(Class<T> anInterface) {
    Set<T> set = new LinkedHashSet<>();
    for (Component<?> component : providers(anInterface)) {
      set.add(anInterface.cast(instance(component)));
    }
    return set;
  }

  /** A provider of the instance under anInterface, resolved when get is called. */
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    return () -> get(anInterface);
  }

  private List<Component<?>> providers(Class<?> anInterface) {
    List<Component<?>> found = new ArrayList<>();
    for (Component<?> component : components) {
      if (component.interfaces.contains(anInterface)) {
        found.add(component);
      }
    }
    return found;
  }

  private Object instance(Component<?> component) {
    if (!instances.containsKey(component)) {
      instances.put(component, component.factory.create(this));
    }
    return instances.get(component);
  }
}
