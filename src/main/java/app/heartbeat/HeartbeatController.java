/*
 * Keeps heartbeat records in a HeartbeatStore and serves them in two ways. flushHeartbeats appends
 * a timestamp with the current user agent, and getHeartbeatInfo drains all stored entries into one
 * compressed, encoded JSON string. Both run as tasks on an executor and, like getConsentStatus,
 * lock the controller itself, so these store reads and writes cannot interleave. While the device
 * user is locked, neither of them touches storage.
 */
package app.heartbeat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import app.provider.Provider;

import com.google.firebase.platforminfo.UserAgentPublisher;

import app.tasks.Task;
import app.tasks.TaskUtils;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores heartbeats and hands them out as a gzipped, Base64-encoded JSON message.
 */
public class HeartbeatController implements HeartbeatInfoProvider, ConsentStatusProvider {

  private static final ThreadFactory THREAD_FACTORY =
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new Thread(r, "heartbeat-information-executor");
        }
      };
  private final Provider<HeartbeatStore> heartbeatStorageProvider;
  private final Set<HeartbeatComponent> components;
  private final Executor executor;
  private final Provider<UserAgentPublisher> publisherProvider;
  private final Context appContext;

  /**
   * Takes every collaborator directly, so the store provider and executor can be supplied from
   * outside. The private constructor below passes the production values.
   */
  HeartbeatController(
      Provider<HeartbeatStore> heartbeatStorageProvider,
      Set<HeartbeatComponent> components,
      Executor executor,
      Provider<UserAgentPublisher> publisherProvider,
      Context appContext) {
    this.heartbeatStorageProvider = heartbeatStorageProvider;
    this.components = components;
    this.executor = executor;
    this.publisherProvider = publisherProvider;
    this.appContext = appContext;
  }

  /**
   * The pool has zero core threads, at most one thread and an unbounded queue. A thread starts on
   * demand, tasks run one at a time in submission order, and the thread ends after 30 idle
   * seconds.
   */
  private HeartbeatController(
      final Context context,
      final String persistenceKey,
      Set<HeartbeatComponent> components,
      Provider<UserAgentPublisher> publisherProvider) {
    // The store provider builds a new HeartbeatStore from the same context and key on each get(),
    // so no store instance is kept between calls.
    this(
        new Provider<HeartbeatStore>() {
          @Override
          public HeartbeatStore get() {
            return new HeartbeatStore(context, persistenceKey);
          }
        },
        components,
        new ThreadPoolExecutor(
            0,
            1,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY),
        publisherProvider,
        context);
  }

  /**
   * Registers this class under HeartbeatInfoProvider and ConsentStatusProvider. The factory passes
   * the value of getPersistenceKey() as the persistence key.
   */
  public static Component<HeartbeatController> getComponent() {
    return Component.builder(
            HeartbeatController.class, HeartbeatInfoProvider.class, ConsentStatusProvider.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartbeatComponent.class))
        .add(Dependency.optionalProvider(UserAgentPublisher.class))
        .factory(container ->
            new HeartbeatController(
              container.get(Context.class),
              container.get(FirebaseApp.class).getPersistenceKey(),
                container.setOf(HeartbeatComponent.class),
                container.getProvider(UserAgentPublisher.class)))
        .build();
  }

  /**
   * Task that stores a heartbeat with the current time on the single thread executor.
   */
  public Task<Void> flushHeartbeats() {
    // With no HeartbeatComponent in the injected set, the task completes with null at once and
    // nothing is stored.
    if (components.size() <= 0) {
      return TaskUtils.forResult(null);
    }

    // While the device user is locked, this completes at once and stores nothing.
    if (!androidx.core.os.UserManagerCompat.isUserUnlocked(appContext)) {
      return TaskUtils.forResult(null);
    }

    return TaskUtils.call(
        executor,
        new Callable<Void>() {
          @Override
          public Void call() {
            // Uses the same monitor as the synchronized getConsentStatus, so a write cannot
            // overlap a drain in getHeartbeatInfo.
            synchronized (HeartbeatController.this) {
              heartbeatStorageProvider
                  .get()
                  .storeHeartbeat(System.currentTimeMillis(), publisherProvider.get().getUserAgent());
              return null;
            }
          }
        });
  }

  @Override
  public synchronized ConsentStatus getConsentStatus(String agent) {
    long now = System.currentTimeMillis();
    HeartbeatStore storage = heartbeatStorageProvider.get();

    // The agent is not taken into account; only the store decides.
    if (storage.shouldPublish(now)) {
      storage.markPublished();
      return ConsentStatus.GLOBAL;
    }
    return ConsentStatus.NONE;
  }

  @Override
  public Task<String> getHeartbeatInfo() {
    // A locked user gets an empty string, and the store is neither read nor cleared.
    if (!androidx.core.os.UserManagerCompat.isUserUnlocked(appContext)) {
      return TaskUtils.forResult("");
    }

    return TaskUtils.call(
        executor,
        new Callable<String>() {
          @Override
          public String call() throws Exception {
            synchronized (HeartbeatController.this) {
              HeartbeatStore storage = heartbeatStorageProvider.get();
              List<HeartbeatEntry> heartbeats = storage.getEntries();
              // The store is emptied as soon as its entries are read, before the message is built.
              storage.clear();

              JSONArray heartbeatsJson = new JSONArray();
              for (int i = 0; i < heartbeats.size(); i++) {
                HeartbeatEntry heartbeat = heartbeats.get(i);
                JSONObject agentJson = new JSONObject();
                agentJson.put("agent", heartbeat.getAgent());
                agentJson.put("dates", new JSONArray(heartbeat.getDates()));
                heartbeatsJson.put(agentJson);
              }

              // The resulting shape is
              // {"heartbeats":[{"agent":"a","dates":["d1","d2"]}],"version":"2"}. An empty store
              // gives an empty heartbeats array.
              JSONObject root = new JSONObject();
              root.put("heartbeats", heartbeatsJson);
              root.put("version", "2");

              ByteArrayOutputStream stream = new ByteArrayOutputStream();
              // Bytes pass through gzip, then Base64, then the byte array. Resources close in
              // reverse order, so the gzip trailer is written and Base64 flushes its last bytes
              // before the array is read. The flags produce a single line that uses '-' and '_'
              // and has no '=' padding.
              try (Base64OutputStream base64Stream =
                      new Base64OutputStream(
                          stream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                  final GZIPOutputStream outputStream = new GZIPOutputStream(base64Stream)) {
                outputStream.write(root.toString().getBytes("UTF-8"));
              }
              // The encoded output is ASCII, so decoding it as UTF-8 returns the text unchanged.
              return stream.toString("UTF-8");
            }
          }
        });
  }
}
