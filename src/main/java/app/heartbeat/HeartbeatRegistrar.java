package app.heartbeat;

import com.google.firebase.components.Component;

/** Creates the component for {@link HeartbeatComponent}. */
public class HeartbeatRegistrar {
  /**
   * Registers an empty HeartbeatComponent instance that carries no behaviour.
   */
  public static Component<?> createComponent() {
    return Component.intoSet(
      new HeartbeatComponent() {
      },
      HeartbeatComponent.class);
  }
}
