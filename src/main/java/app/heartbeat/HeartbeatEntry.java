/*
 * Value type pairing one agent string with its heartbeat date strings. AutoValue generates the
 * concrete subclass.
 */
package app.heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class HeartbeatEntry {

  public static HeartbeatEntry create(String agent, List<String> dates) {
    return new AutoValue_HeartbeatEntry(agent, dates);
  }

  public abstract String getAgent();

  public abstract List<String> getDates();
}
