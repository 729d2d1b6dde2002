/*
 * Stand-in for Play asset delivery 2.x's AssetPackManager, typed on gms Tasks. Packs are folders in the
 * app's files dir: files/assetpacks_store/<name> is what the store serves, files/assetpacks/<name>/assets
 * the installed pack (its location). fetch copies a pack in the background, one pack at a time, and
 * reports PENDING, DOWNLOADING (after each block), TRANSFERRING and COMPLETED, CANCELED or FAILED to the
 * registered listeners on the main looper.
 */
package com.google.android.play.core.assetpacks;

import static com.google.android.play.core.assetpacks.AssetPackErrorCode.*;
import static com.google.android.play.core.assetpacks.AssetPackStatus.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssetPackManager {
    private final File store, installed;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<AssetPackStateUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, AssetPackState> fetching = new ConcurrentHashMap<>();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final ExecutorService downloader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "assetpack-download");
        thread.setDaemon(true);
        return thread;
    });

    AssetPackManager(Context context) {
        store = new File(context.getFilesDir(), "assetpacks_store");
        installed = new File(context.getFilesDir(), "assetpacks");
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        for (String name : packNames) {
            AssetPackState state = state(name);
            if (state == null) return Tasks.forException(unavailable(name));
            states.put(name, state);
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    public Task<AssetPackStates> fetch(List<String> packNames) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        for (String name : packNames) {
            AssetPackState state = state(name);
            if (state == null) {
                update(new AssetPackState(name, FAILED, PACK_UNAVAILABLE, 0, 0, 0));
                return Tasks.forException(unavailable(name));
            }
            if (state.status() == NOT_INSTALLED) {
                state = new AssetPackState(name, PENDING, NO_ERROR, state.totalBytesToDownload(), 0, 0);
                update(state);
                downloader.execute(() -> download(name));
            }
            states.put(name, state);
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    /**
     * Unlike the library's cancel, which returns the packs' AssetPackStates, this returns nothing
     * and only flags packs that are mid-fetch, and download checks that flag before each block.
     */
    public void cancel(List<String> packNames) {
        for (String name : packNames) {
            if (fetching.containsKey(name)) cancelled.add(name);
        }
    }

    public Task<Void> removePack(String packName) {
        delete(new File(installed, packName));
        return Tasks.forResult(null);
    }

    public AssetPackLocation getPackLocation(String packName) {
        File assets = assetsDir(packName);
        return assets.isDirectory() ? new AssetPackLocation(assets.getAbsolutePath()) : null;
    }

    /** Asks the user on the activity; the task gives Activity.RESULT_OK or RESULT_CANCELED. */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        TaskCompletionSource<Integer> answer = new TaskCompletionSource<>();
        // A plain AlertDialog with a fixed English message takes the place of the Play Store's own
        // confirmation screen that the library opens.
        main.post(() -> new AlertDialog.Builder(activity)
                .setMessage("Download the asset packs over mobile data?")
                .setPositiveButton(android.R.string.ok, (d, w) -> answer.trySetResult(Activity.RESULT_OK))
                .setNegativeButton(android.R.string.cancel, (d, w) -> answer.trySetResult(Activity.RESULT_CANCELED))
                .setOnCancelListener(d -> answer.trySetResult(Activity.RESULT_CANCELED))
                .show());
        return answer.getTask();
    }

    private AssetPackState state(String name) {
        AssetPackState active = fetching.get(name);
        if (active != null) return active;
        File assets = assetsDir(name), source = new File(store, name);
        if (assets.isDirectory()) {
            long size = size(assets);
            return new AssetPackState(name, COMPLETED, NO_ERROR, size, size, 100);
        }
        return source.isDirectory() ? new AssetPackState(name, NOT_INSTALLED, NO_ERROR, size(source), 0, 0) : null;
    }

    private void download(String name) {
        File source = new File(store, name), temp = new File(installed, name + ".download");
        long total = size(source), done = 0;
        byte[] block = new byte[16 * 1024];
        delete(temp);
        try {
            for (File file : files(source, new ArrayList<>())) {
                File target = new File(temp, source.toURI().relativize(file.toURI()).getPath());
                target.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(block)) > 0; ) {
                        if (cancelled.remove(name)) {
                            delete(temp);
                            update(new AssetPackState(name, CANCELED, NO_ERROR, total, done, 0));
                            return;
                        }
                        out.write(block, 0, n);
                        done += n;
                        update(new AssetPackState(name, DOWNLOADING, NO_ERROR, total, done, 0));
                    }
                }
            }
            update(new AssetPackState(name, TRANSFERRING, NO_ERROR, total, total, 0));
            File assets = assetsDir(name);
            delete(assets.getParentFile());
            assets.getParentFile().mkdirs();
            temp.mkdirs();
            if (!temp.renameTo(assets)) throw new IOException("cannot install " + name);
            update(new AssetPackState(name, COMPLETED, NO_ERROR, total, total, 100));
        } catch (IOException e) {
            delete(temp);
            update(new AssetPackState(name, FAILED, INTERNAL_ERROR, total, done, 0));
        }
        cancelled.remove(name);
    }

    private void update(AssetPackState state) {
        int status = state.status();
        if (status == COMPLETED || status == FAILED || status == CANCELED) {
            fetching.remove(state.name());
        } else {
            fetching.put(state.name(), state);
        }
        main.post(() -> {
            for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state);
        });
    }

    private File assetsDir(String name) {
        return new File(new File(installed, name), "assets");
    }

    private static AssetPackException unavailable(String name) {
        return new AssetPackException(PACK_UNAVAILABLE, "The requested pack is not available: " + name);
    }

    private static List<File> files(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) files(child, out); else out.add(child);
            }
        }
        return out;
    }

    private static long size(File dir) {
        long size = 0;
        for (File file : files(dir, new ArrayList<>())) size += file.length();
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
