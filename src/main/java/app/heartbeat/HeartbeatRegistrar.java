package app.heartbeat;

import BA.Pj4lwn_2;

/** Creates the component for {@link HeartbeatComponent}. */
public class HeartbeatRegistrar {
  /**
   * Registers an empty HeartbeatComponent instance that carries no behaviour.
   */
  public static Pj4lwn_2<?> createComponent() {
    return Pj4lwn_2.SouY(
      new HeartbeatComponent() {
      },
      HeartbeatComponent.class);
  }
}
