package app.heartbeat;

/**
 * Abstraction for the Heartbeat Component.
 */
public interface HeartbeatComponent {}
