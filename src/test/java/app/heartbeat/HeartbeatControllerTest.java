/*
 * Builds a HeartbeatController inside a Firebase ComponentRuntime from a context, a FirebaseApp, a
 * fixed user-agent publisher and, optionally, HeartbeatRegistrar's component. The tests check that
 * heartbeats are flushed, handed out once and cleared, and that consent is given once a day. They
 * also check that HeartbeatStore keeps one entry per day and persists it under its key. await
 * polls tasks rather than blocking on them.
 */
package app.heartbeat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import android.util.Base64;

import app.heartbeat.ConsentStatusProvider.ConsentStatus;
import app.tasks.Task;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartbeatControllerTest {
  /**
   * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
   */
  private static final long DAY = 24L * 60 * 60 * 1000;
  private final Context context = RuntimeEnvironment.getApplication();

  private HeartbeatController build(boolean withComponent) {
    List<Component<?>> components = new ArrayList<>(Arrays.asList(
        Component.of(context, Context.class),
        Component.of(new FirebaseApp("app", "1:23:android:45"), FirebaseApp.class),
        Component.of((UserAgentPublisher) () -> "game/1.0", UserAgentPublisher.class),
        HeartbeatController.getComponent()));
    if (withComponent) {
      components.add(HeartbeatRegistrar.createComponent());
    }
    ComponentRuntime runtime = new ComponentRuntime(components);
    HeartbeatInfoProvider provider = runtime.get(HeartbeatInfoProvider.class);
    // The same controller instance must serve both interfaces.
    assertSame(provider, runtime.get(ConsentStatusProvider.class));
    return (HeartbeatController) provider;
  }

  private static <T> T await(Task<T> task) throws InterruptedException {
    // Polls at most 500 times at 10 ms each, about 5 s, before reading the result.
    for (int i = 0; i < 500 && !task.isComplete(); i++) {
      Thread.sleep(10);
    }
    return task.getResult();
  }

  private static JSONObject decode(String info) throws Exception {
    // Reverses the info encoding: URL-safe Base64 without padding or line breaks, then gzip, then
    // UTF-8 JSON.
    byte[] zipped = Base64.decode(info, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return new JSONObject(out.toString("UTF-8"));
    }
  }

  @Test
  public void flushedHeartbeatIsHandedOutOnceAndCleared() throws Exception {
    HeartbeatController controller = build(true);
    await(controller.flushHeartbeats());
    // Two flushes on the same day still yield a single heartbeat with one date.
    await(controller.flushHeartbeats());
    String info = await(controller.getHeartbeatInfo());
    assertFalse(info.contains("=") || info.contains("+") || info.contains("/"));
    JSONObject json = decode(info);
    assertEquals("2", json.getString("version"));
    assertEquals(1, json.getJSONArray("heartbeats").length());
    JSONObject entry = json.getJSONArray("heartbeats").getJSONObject(0);
    assertEquals("game/1.0", entry.getString("agent"));
    assertEquals(1, entry.getJSONArray("dates").length());
    // The first read cleared the store, so the second gets an empty list.
    assertEquals(0, decode(await(controller.getHeartbeatInfo())).getJSONArray("heartbeats").length());
  }

  @Test
  public void consentIsGlobalOnceADay() {
    HeartbeatController controller = build(true);
    assertEquals(ConsentStatus.GLOBAL, controller.getConsentStatus("any"));
    // A second request on the same day gets NONE.
    assertEquals(ConsentStatus.NONE, controller.getConsentStatus("any"));
  }

  @Test
  public void nothingIsStoredWithoutComponentsOrWhileLocked() throws Exception {
    HeartbeatController bare = build(false);
    // Without the registrar component, flush completes at once and nothing is stored.
    assertTrue(bare.flushHeartbeats().isComplete());
    assertEquals(0, decode(await(bare.getHeartbeatInfo())).getJSONArray("heartbeats").length());

    HeartbeatController controller = build(true);
    shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
    assertTrue(controller.flushHeartbeats().isComplete());
    // While the user is locked, the info task is already done with an empty string. Nothing stored
    // in that time shows up after unlocking.
    assertEquals("", controller.getHeartbeatInfo().getResult());
    shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
    assertEquals(0, decode(await(controller.getHeartbeatInfo())).getJSONArray("heartbeats").length());
  }

  @Test
  public void storeKeepsOneHeartbeatADay() {
    HeartbeatStore store = new HeartbeatStore(context, "key");
    long day1 = 1700000000000L;
    store.storeHeartbeat(day1, "a");
    // Within one day the first agent wins, so "b" is dropped, and a later day adds a second date
    // to "a".
    store.storeHeartbeat(day1 + 1000, "b");
    store.storeHeartbeat(day1 + DAY, "a");
    assertEquals(Arrays.asList(HeartbeatEntry.create("a", Arrays.asList("2023-11-14", "2023-11-15"))),
        store.getEntries());
    store.clear();
    // After clear, a day that was already stored is still refused; only a new day is kept.
    store.storeHeartbeat(day1 + DAY, "b");
    assertTrue(store.getEntries().isEmpty());
    store.storeHeartbeat(day1 + 2 * DAY, "b");
    // A new store with the same key reads back what was stored, while another key sees nothing.
    assertEquals(Arrays.asList(HeartbeatEntry.create("b", Arrays.asList("2023-11-16"))),
        new HeartbeatStore(context, "key").getEntries());
    assertTrue(new HeartbeatStore(context, "other").getEntries().isEmpty());

    long now = System.currentTimeMillis();
    // shouldPublish turns false right after markPublished and true again a day later.
    assertTrue(store.shouldPublish(now));
    store.markPublished();
    assertFalse(store.shouldPublish(now));
    assertTrue(store.shouldPublish(now + DAY));
  }
}
