package app.heartbeat;

import app.tasks.Task;

/**
 * Represents a provider of the collected heartbeats as a single message.
 */
public interface HeartbeatInfoProvider {

  /** Returns a message with the stored heartbeats. */
  Task<String> getHeartbeatInfo();
}
