// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): a
// component, the interfaces it provides, its dependencies and its factory.
package BA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Pj4lwn_2<T> {

  /** Builds the component's instance from the container that resolves its dependencies. */
  public interface Factory<T> {
    T create(ComponentRuntime container);
  }

  final Set<Class<?>> interfaces;
  final List<zZB_2> dependencies;
  final Factory<T> factory;

  private Pj4lwn_2(Set<Class<?>> interfaces, List<zZB_2> dependencies, Factory<T> factory) {
    this.interfaces = Collections.unmodifiableSet(interfaces);
    this.dependencies = Collections.unmodifiableList(dependencies);
    this.factory = factory;
  }

  /** A builder of a component provided under main and each of more. */
  @SafeVarargs
  public static <T> Builder<T> Pj4lwn(Class<T> main, Class<? super T>... more) {
    return new Builder<>(main, more);
  }

  /** A component that provides value itself under the interface given. */
  public static <T> Pj4lwn_2<T> SouY(T value, Class<T> anInterface) {
    return Pj4lwn(anInterface).dNjYCsCf(container -> value).Pj4lwn();
  }

  public static final class Builder<T> {
    private final Set<Class<?>> interfaces = new LinkedHashSet<>();
    private final List<zZB_2> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private Builder(Class<T> main, Class<? super T>[] more) {
      interfaces.add(main);
      interfaces.addAll(Arrays.asList(more));
    }

    public Builder<T> Rxv0n(zZB_2 dependency) {
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> dNjYCsCf(Factory<T> factory) {
      this.factory = factory;
      return this;
    }

    public Pj4lwn_2<T> Pj4lwn() {
      return new Pj4lwn_2<>(new LinkedHashSet<>(interfaces), new ArrayList<>(dependencies), factory);
    }
  }
}
