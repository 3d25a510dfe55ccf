/*
 * storeHeartbeat writes one agent's date set and the last-stored day in a single commit.
 * getEntries reads every agent-prefixed key back as sorted lists. clear removes only those agent
 * keys. shouldPublish and markPublished keep a separate once-a-day publish mark that no other
 * method touches. Every non-constructor method is synchronized on the store instance, so reads and
 * writes from different threads never interleave within one store.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps, per user agent, the UTC dates (yyyy-MM-dd) on which a heartbeat was stored, in the app's
 * shared preferences named after the persistence key. At most one heartbeat is stored a day, and
 * the day of the last one is kept through clear, so a day's heartbeat is handed out only once.
 */
final class HeartbeatStore {
  /**
   * The persistence key is appended to this prefix, so each key gets its own preferences file.
   */
  private static final String PREFERENCES_PREFIX = "heartbeat-storage.";
  /**
   * Marks a key as one user agent's date set. getEntries and clear select keys by this prefix
   * alone.
   */
  private static final String AGENT_PREFIX = "agent.";
  private static final String LAST_STORED_DATE = "last-stored-date";
  private static final String LAST_PUBLISHED_DATE = "last-published-date";

  private final SharedPreferences preferences;

  HeartbeatStore(Context context, String persistenceKey) {
    preferences = context.getSharedPreferences(PREFERENCES_PREFIX + persistenceKey, Context.MODE_PRIVATE);
  }

  private static String formatDate(long millis) {
    // A new formatter is built on every call because SimpleDateFormat is not thread-safe. UTC and
    // Locale.US give the same day string on every device.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(millis));
  }

  /** Stores the day of millis under userAgent, unless a heartbeat was stored that day already. */
  synchronized void storeHeartbeat(long millis, String userAgent) {
    String date = formatDate(millis);
    // The last stored day is shared by all agents, so a second agent on a day already stored gets
    // nothing written.
    if (date.equals(preferences.getString(LAST_STORED_DATE, null))) {
      return;
    }
    // Copied into a new HashSet because the set returned by getStringSet must not be modified in
    // place.
    Set<String> dates = new HashSet<>(
        preferences.getStringSet(AGENT_PREFIX + userAgent, Collections.<String>emptySet()));
    dates.add(date);
    // commit writes synchronously, and both keys change together or not at all.
    preferences.edit()
        .putStringSet(AGENT_PREFIX + userAgent, dates)
        .putString(LAST_STORED_DATE, date)
        .commit();
  }

  /** One entry per user agent, its dates in order. */
  synchronized List<HeartbeatEntry> getEntries() {
    List<HeartbeatEntry> entries = new ArrayList<>();
    for (Map.Entry<String, ?> stored : preferences.getAll().entrySet()) {
      if (stored.getKey().startsWith(AGENT_PREFIX)) {
        // The cast holds because storeHeartbeat writes only string sets under agent-prefixed keys.
        List<String> dates = new ArrayList<>((Set<String>) stored.getValue());
        // yyyy-MM-dd strings sort lexically in date order.
        Collections.sort(dates);
        // Strips the prefix, so the key "agent.x" yields the user agent "x".
        entries.add(HeartbeatEntry.create(stored.getKey().substring(AGENT_PREFIX.length()), dates));
      }
    }
    return entries;
  }

  /** Drops the stored heartbeats; the day of the last one stays. */
  synchronized void clear() {
    SharedPreferences.Editor editor = preferences.edit();
    // LAST_STORED_DATE and LAST_PUBLISHED_DATE survive, so storeHeartbeat still skips a day that
    // was already stored.
    for (String key : preferences.getAll().keySet()) {
      if (key.startsWith(AGENT_PREFIX)) {
        editor.remove(key);
      }
    }
    editor.commit();
  }

  /** Whether nothing was published yet on the day of now. */
  synchronized boolean shouldPublish(long now) {
    // Also true when nothing was ever published, because a null stored value never equals a
    // formatted date.
    return !formatDate(now).equals(preferences.getString(LAST_PUBLISHED_DATE, null));
  }

  /** Records today as the day of the last publication. */
  synchronized void markPublished() {
    // Takes the day from the device clock, not from a time passed in by the caller.
    preferences.edit().putString(LAST_PUBLISHED_DATE, formatDate(System.currentTimeMillis())).commit();
  }
}
