// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): the
// container that holds the registered components, checks their required dependencies and builds
// each component's instance once, when it is first asked for.
package BA;

import app.provider.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime {
  private final List<Pj4lwn_2<?>> components = new ArrayList<>();
  private final Map<Pj4lwn_2<?>, Object> instances = new HashMap<>();

  public ComponentRuntime(List<Pj4lwn_2<?>> components) {
    this.components.addAll(components);
    for (Pj4lwn_2<?> component : components) {
      for (zZB_2 dependency : component.dependencies) {
        if (dependency.kind == zZB_2.REQUIRED && providers(dependency.anInterface).isEmpty()) {
          throw new IllegalArgumentException("Unsatisfied dependency " + dependency.anInterface.getName()
              + " of component " + component.interfaces);
        }
      }
    }
  }

  /** The instance registered under anInterface, or null when there is none. */
  public synchronized <T> T hSsYqFu7(Class<T> anInterface) {
    List<Pj4lwn_2<?>> found = providers(anInterface);
    return found.isEmpty() ? null : anInterface.cast(instance(found.get(0)));
  }

  /** Every instance registered under anInterface. */
  public synchronized <T> Set<T> YRTQ7(Class<T> anInterface) {
    Set<T> set = new LinkedHashSet<>();
    for (Pj4lwn_2<?> component : providers(anInterface)) {
      set.add(anInterface.cast(instance(component)));
    }
    return set;
  }

  /** A provider of the instance under anInterface, resolved when get is called. */
  public <T> Provider<T> Rxv0n(Class<T> anInterface) {
    return () -> hSsYqFu7(anInterface);
  }

  private List<Pj4lwn_2<?>> providers(Class<?> anInterface) {
    List<Pj4lwn_2<?>> found = new ArrayList<>();
    for (Pj4lwn_2<?> component : components) {
      if (component.interfaces.contains(anInterface)) {
        found.add(component);
      }
    }
    return found;
  }

  private Object instance(Pj4lwn_2<?> component) {
    if (!instances.containsKey(component)) {
      instances.put(component, component.factory.create(this));
    }
    return instances.get(component);
  }
}
