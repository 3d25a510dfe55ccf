package app.heartbeat;

import app.tasks.wU_2;

/**
 * Represents a provider of the collected heartbeats as a single message.
 */
public interface HeartbeatInfoProvider {

  /** Returns a message with the stored heartbeats. */
  wU_2<String> getHeartbeatInfo();
}
