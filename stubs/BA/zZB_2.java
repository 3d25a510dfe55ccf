// Stand-in for Firebase's components framework (com.google.firebase:firebase-components): a
// dependency of a component on an interface, as one instance, a set or a provider.
package BA;

public final class zZB_2 {
  static final int REQUIRED = 0;
  static final int SET = 1;
  static final int PROVIDER = 2;

  final Class<?> anInterface;
  final int kind;

  private zZB_2(Class<?> anInterface, int kind) {
    this.anInterface = anInterface;
    this.kind = kind;
  }

  /** One instance of anInterface must be registered. */
  public static zZB_2 Ihz1(Class<?> anInterface) {
    return new zZB_2(anInterface, REQUIRED);
  }

  /** All registered instances of anInterface, possibly none. */
  public static zZB_2 J7zl(Class<?> anInterface) {
    return new zZB_2(anInterface, SET);
  }

  /** A provider of anInterface, which may be missing. */
  public static zZB_2 ljtN0D0(Class<?> anInterface) {
    return new zZB_2(anInterface, PROVIDER);
  }
}
