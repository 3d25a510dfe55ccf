package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play asset delivery (the Play Store is the host). getInstance gives a local store
 * that does the work on the calling thread:
 * - The store's packs are the subfolders of the folder that the system property
 *   "playstore.assetpacks.dir" names (folder name = pack name). Not set (or not a folder): there is
 *   no Play Store, and state queries fail.
 * - fetch copies a pack into the app's files/assetpacks/NAME (the pack's location),
 *   reporting DOWNLOADING with the bytes copied after each file and then COMPLETED; a pack the
 *   store lacks, or a copy that fails, is FAILED. Each state is told to the listeners, except that
 *   a download started from a listener, ending in the state the listener heard, is not told again.
 * - showCellularDataConfirmation: the stand-in never waits for Wi-Fi, so there is nothing to
 *   confirm (OK).
 */
public class AssetPackManagerFactory {

    public static final String STORE_DIR_PROPERTY = "playstore.assetpacks.dir";

    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStore(context.getApplicationContext());
        }
        return instance;
    }

    private static class LocalStore implements AssetPackManager {
        private final Context context;
        private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
        private final Map<String, AssetPackState> states = new HashMap<>();
        private boolean dispatching;

        LocalStore(Context context) {
            this.context = context;
        }

        private static File storeDir() {
            String dir = System.getProperty(STORE_DIR_PROPERTY);
            return dir != null && new File(dir).isDirectory() ? new File(dir) : null;
        }

        private File installedDir(String name) {
            return new File(new File(context.getFilesDir(), "assetpacks"), name);
        }

        @Override
        public AssetPackLocation getPackLocation(String name) {
            File dir = installedDir(name);
            return dir.isDirectory() ? new AssetPackLocation(dir.getAbsolutePath()) : null;
        }

        @Override
        public synchronized Task<AssetPackStates> getPackStates(List<String> names) {
            File store = storeDir();
            if (store == null) {
                return Task.failed(new IllegalStateException("Play Store not available"));
            }
            Map<String, AssetPackState> result = new HashMap<>();
            for (String name : names) {
                long size = size(new File(store, name));
                AssetPackState state = states.get(name);
                if (getPackLocation(name) != null) {
                    state = new AssetPackState(name, AssetPackStatus.COMPLETED, 0, size, size);
                } else if (state == null) {
                    state = new AssetPackState(name, AssetPackStatus.NOT_INSTALLED, 0, 0, size);
                }
                result.put(name, state);
            }
            return Task.succeeded(new AssetPackStates(result));
        }

        @Override
        public synchronized Task<AssetPackStates> fetch(List<String> names) {
            Map<String, AssetPackState> result = new HashMap<>();
            for (String name : names) {
                // The whole copy runs here before the task is returned, so the result already
                // holds each pack's final state. Play's fetch returns at once and reports progress
                // later through the listeners.
                download(name);
                result.put(name, states.get(name));
            }
            return Task.succeeded(new AssetPackStates(result));
        }

        private void download(String name) {
            File store = storeDir();
            File source = store == null ? null : new File(store, name);
            if (source == null || !source.isDirectory()) {
                // -2: the store has no such pack
                update(new AssetPackState(name, AssetPackStatus.FAILED, -2, 0, 0));
                return;
            }
            long total = size(source);
            File target = installedDir(name);
            if (target.isDirectory()) {
                update(new AssetPackState(name, AssetPackStatus.COMPLETED, 0, total, total));
                return;
            }
            File partial = new File(target.getPath() + ".part");
            try {
                update(new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, 0, total));
                copy(name, source, partial, new long[]{0}, total);
                if (!partial.renameTo(target)) {
                    throw new IOException("cannot move " + partial);
                }
                // A pack here goes straight from DOWNLOADING to COMPLETED, while Play reports
                // TRANSFERRING between the two.
                update(new AssetPackState(name, AssetPackStatus.COMPLETED, 0, total, total));
            } catch (IOException e) {
                // -100: an internal error
                update(new AssetPackState(name, AssetPackStatus.FAILED, -100, 0, total));
            }
        }

        private void copy(String name, File from, File to, long[] done, long total) throws IOException {
            if (from.isDirectory()) {
                if (!to.isDirectory() && !to.mkdirs()) {
                    throw new IOException("cannot create " + to);
                }
                File[] children = from.listFiles();
                for (File child : children == null ? new File[0] : children) {
                    copy(name, child, new File(to, child.getName()), done, total);
                }
                return;
            }
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done[0] += n;
                }
            }
            update(new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, done[0], total));
        }

        private static long size(File file) {
            File[] children = file.listFiles();
            if (children == null) {
                return file.length();
            }
            long size = 0;
            for (File child : children) {
                size += size(child);
            }
            return size;
        }

        private void update(AssetPackState state) {
            AssetPackState old = states.put(state.name(), state);
            // A download that a listener starts while it hears of a state, and that ends in that
            // same state, is not told again (a retried pack that fails again).
            if (dispatching && old != null && old.status() == state.status() && old.bytesDownloaded() == state.bytesDownloaded()) {
                return;
            }
            boolean outer = !dispatching;
            dispatching = true;
            try {
                for (AssetPackStateUpdateListener listener : listeners) {
                    listener.onStateUpdate(state);
                }
            } finally {
                dispatching = !outer;
            }
        }

        @Override
        public Task<Integer> showCellularDataConfirmation(Activity activity) {
            return Task.succeeded(Activity.RESULT_OK);
        }

        @Override
        public void registerListener(AssetPackStateUpdateListener listener) {
            listeners.add(listener);
        }
    }
}
