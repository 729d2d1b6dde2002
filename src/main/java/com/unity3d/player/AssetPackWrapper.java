/*
 * Adapts the Play Core AssetPackManager to the AssetPackBridge interface through one process-wide
 * instance, forwarding each call to the manager. Every asynchronous result is delivered by posting
 * a Runnable to the Looper of the thread that made the request, so that thread must have a Looper.
 * observePackStates queries each pack on its own. A pack whose state has an error or status 4, 5
 * or 0 is reported once; any other pack goes to fetchPack, which shares a single
 * StateUpdateListener among callers and records the name in pendingPacks. That listener forwards
 * every update and unregisters itself once pendingPacks empties, with both steps guarded by
 * locking on the instance.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class AssetPackWrapper implements AssetPackBridge {
    /**
     * Set only by getInstance and never reset; the nested listeners reach fetchPack and the shared
     * lock through it.
     */
    private static AssetPackWrapper instance = null;

    private AssetPackManager assetPackManager;
    /**
     * Names handed to fetchPack whose updates have not yet reached status 4, 5 or 0; when it
     * becomes empty, the shared listener is dropped.
     */
    private HashSet pendingPacks;
    /**
     * The shared StateUpdateListener registered by the first fetchPack, or null when none is
     * registered; it is typed Object so it can be passed straight to unregisterListener.
     */
    private Object stateListener;

    private static final class DownloadStatusListener implements OnCompleteListener
    {
        // Methods
        private void notifyStatus(String name, int status, int errorCode, long totalSize)
        {
            // bytes downloaded equal the total size only for status 4
            long bytesDownloaded = (status == 4 ? totalSize : 0);

            // Posting to the captured looper makes the callback run on the thread that called
            // observePackStates, not on whichever thread completes the Task.
            Handler handler = new Handler(looper);

            // Wrapped in a one-element set because StatusUpdateRunnable fans out over a set;
            // transferProgress is always passed as 0 from here.
            Set singleton = Collections.singleton(callback);
            Runnable run = new StatusUpdateRunnable(singleton, name, status, totalSize,
                    bytesDownloaded, 0, errorCode);
            handler.post(run);
        }

        // Constructors
        public DownloadStatusListener(IAssetPackManagerDownloadStatusCallback callback, String packName)
        {
            this.callback = callback;
            // Captured on the thread calling observePackStates, so both the immediate report and
            // any later fetch report back to that thread.
            this.looper = Looper.myLooper();

            this.packName = packName;
        }

        // Members
        private IAssetPackManagerDownloadStatusCallback callback;

        // OnCompleteListener implementation
        public final void onComplete(Task task)
        {
            AssetPackStates states = null;
            try
            {
                // getResult rethrows a failed task's exception as RuntimeExecutionException, which
                // the catch below turns into an error report for this pack.
                states = (AssetPackStates)task.getResult();
            }

            catch (RuntimeExecutionException ex)
            {
                // In case of failure, report the errorCode with totalSize=0
                notifyStatus(packName, 0, toErrorCode(ex), 0);
                return;
            }

            Map statesMap = states.packStates();

            // When the result holds no pack state, the callback is never invoked for this request.
            if (statesMap.size() == 0)
            {
                return;
            }

            Iterator i = statesMap.values().iterator();
            while (i.hasNext())
            {
                AssetPackState state = (AssetPackState) i.next();

                // For example, a pack with errorCode 0 and status 2 goes to fetchPack, while one
                // with status 4 is reported with bytesDownloaded equal to totalBytes.
                if (state.errorCode() != 0 || state.status() == 4 || state.status() == 5 || state.status() == 0)
                {
                    // an error or a final status is reported right away
                    notifyStatus(state.name(), state.status(), state.errorCode(), states.totalBytes());
                }
                else
                {
                    // otherwise fetch the pack and report its status through the state listener
                    instance.fetchPack(state.name(), callback, looper);
                }
            }
        }
        private String packName;
        private Looper looper;
    }

    /**
     * Carries one snapshot of a pack's state and, when run, delivers the same values to every
     * callback in the given set.
     */
    private static final class StatusUpdateRunnable implements Runnable
    {
        // Constructors
        StatusUpdateRunnable(Set callbacks, String packName, int status,
                 long totalSize, long bytesDownloaded, int transferProgress, int errorCode)
        {
            this.callbacks = callbacks;

            this.packName = packName;
            this.status = status;
            this.totalBytes = totalSize;
            this.bytesDownloaded = bytesDownloaded;
            this.transferProgress = transferProgress;
            this.errorCode = errorCode;
        }

        // Members
        private Set callbacks;

        private String packName;
        private int status;
        private long totalBytes;
        private long bytesDownloaded;
        private int transferProgress;
        private int errorCode;

        // Runnable implementation
        public final void run()
        {
            Iterator i = callbacks.iterator();
            while (i.hasNext())
            {
                IAssetPackManagerDownloadStatusCallback next = (IAssetPackManagerDownloadStatusCallback) i.next();
                next.onStatusUpdate(packName, status, totalBytes, bytesDownloaded, transferProgress, errorCode);
            }
        }
    }

    /**
     * Turns a multi-pack query result into parallel arrays, where index i of packNames, statuses
     * and errorCodes describes the same pack, and delivers them in one onStatusResult call.
     */
    private static final class StatusQueryListener implements OnCompleteListener
    {
        private static final class StatusResultRunnable implements Runnable
        {
            // Constructors
            StatusResultRunnable(IAssetPackManagerStatusQueryCallback callback, long totalSize, String[] packNames, int[] statuses, int[] errorCodes)
            {
                this.callback = callback;

                this.totalBytes = totalSize;
                this.packNames = packNames;
                this.statuses = statuses;
                this.errorCodes = errorCodes;
            }

            // Members
            private IAssetPackManagerStatusQueryCallback callback;

            private long totalBytes;
            private String[] packNames;
            private int[] statuses;
            private int[] errorCodes;

            // Runnable implementation
            public final void run()
            {
                callback.onStatusResult(totalBytes, packNames, statuses, errorCodes);
            }
        }

        // Constructors
        public StatusQueryListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames)
        {
            this.callback = callback;
            this.looper = Looper.myLooper();

            this.packNames = packNames;
        }

        // Members
        private IAssetPackManagerStatusQueryCallback callback;
        private Looper looper;
        private String[] packNames;

        // OnCompleteListener implementation
        public final void onComplete(Task task)
        {
            // With a null callback nobody receives the result, so the task outcome is ignored.
            if (callback == null)
            {
                return;
            }

            long totalSize = 0;
            String[] packNames = null;
            int[] statuses = null;
            int[] errorCodes = null;

            AssetPackStates states = null;
            try
            {
                states = (AssetPackStates)task.getResult();
            }
            catch (RuntimeExecutionException ex)
            {
                // In case of failure, report the error for the pack named in the message,
                // or else for all packs.
                String message = ex.getMessage();

                // The first requested name found in the exception message gets a single-entry
                // result with status 0 and the extracted error code; for example, requesting packA
                // and packB with a message naming packB reports only packB.
                for (final String packName : this.packNames)
                {
                    if (message.contains(packName))
                    {
                        // post to the caller's looper
                        new Handler(looper).post(new StatusResultRunnable(callback, 0, new String[] {packName}, new int[] { 0 }, new int[] { toErrorCode(ex) }));
                        return;
                    }
                }

                // No name matched, so every requested pack gets status 0 and the same error code,
                // with totalSize left at 0.
                packNames = this.packNames;
                statuses = new int[packNames.length];
                errorCodes = new int[packNames.length];
                for(int i = 0; i < packNames.length; i++)
                {
                    statuses[i] = 0;
                    errorCodes[i] = toErrorCode(ex);
                }

                // post to the caller's looper
                new Handler(looper).post(new StatusResultRunnable(callback, totalSize, packNames, statuses, errorCodes));

                return;
            }

            Map statesMap = states.packStates();

            // The arrays are sized from the map so the iterator fills every slot; their order
            // follows the map's values, not the order of the requested packNames.
            packNames = new String[statesMap.size()];
            statuses = new int[statesMap.size()];
            errorCodes = new int[statesMap.size()];

            int i = 0;
            Iterator iterator = statesMap.values().iterator();

            while (iterator.hasNext())
            {
                AssetPackState state = (AssetPackState) iterator.next();

                packNames[i] = state.name();
                statuses[i] = state.status();
                errorCodes[i] = state.errorCode();
                ++i;
            }

            totalSize = states.totalBytes();

            // post to the caller's looper
            new Handler(looper).post(new StatusResultRunnable(callback, totalSize, packNames, statuses, errorCodes));
        }
    }

    private static final class MobileDataListener implements OnSuccessListener
    {
        private static final class ConfirmationRunnable implements Runnable
        {
            // Constructors
            ConfirmationRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean confirmed)
            {
                this.callback = callback;
                this.confirmed = confirmed;
            }

            // Members
            private IAssetPackManagerMobileDataConfirmationCallback callback;
            private boolean confirmed;

            // Runnable implementation
            public final void run()
            {
                callback.onMobileDataConfirmationResult(confirmed);
            }
        }

        // Methods
        private void notifyResult(Integer resultCode)
        {
            if (callback != null)
            {
                Handler handler = new Handler(looper);
                // Only Activity.RESULT_OK counts as confirmed; every other code reports false.
                boolean confirmed = (resultCode.intValue() == Activity.RESULT_OK);
                ConfirmationRunnable run = new ConfirmationRunnable(callback, confirmed);
                handler.post(run);
            }
        }

        // Constructors
        public MobileDataListener(IAssetPackManagerMobileDataConfirmationCallback callback)
        {
            this.callback = callback;
            this.looper = Looper.myLooper();
        }

        // Members
        private IAssetPackManagerMobileDataConfirmationCallback callback;
        private Looper looper;

        // OnSuccessListener implementation
        public final void onSuccess(Object result)
        {
            notifyResult((Integer) result);
        }
    }

    /**
     * Walks the cause chain from t outward and returns the code of the first AssetPackException
     * found, so a RuntimeExecutionException wrapping one still yields its code; -100 is returned
     * when the chain holds none.
     */
    private static int toErrorCode(Throwable t)
    {
        do
        {
            if (t instanceof AssetPackException)
            {
                return ((AssetPackException) t).getErrorCode();
            }
            t = t.getCause();
        }
        while (t != null);

        return -100;
    }

    /**
     * Requires instance to be set, since it locks on it. onPackStateChanged takes the same lock,
     * so adding a name here and removing names there never interleave. The shared listener posts
     * every update to the looper of the caller that created it, including updates for callbacks
     * added later.
     */
    private void fetchPack(String name, IAssetPackManagerDownloadStatusCallback callback, Looper looper)
    {
        synchronized (instance)
        {
            if (stateListener == null)
            {
                StateUpdateListener listener = new StateUpdateListener(callback, looper);
                assetPackManager.registerListener(listener);
                stateListener = listener;
            }
            else
            {
                // add the callback to the already registered listener
                StateUpdateListener listener = (StateUpdateListener) stateListener;
                listener.addCallback(callback);
            }

            // Duplicate names collapse in the set, so a pack fetched twice is cleared by its first
            // update with status 4, 5 or 0.
            pendingPacks.add(name);
            assetPackManager.fetch(Collections.singletonList(name));
        }
    }

    /**
     * Non-static so it can reach the wrapper's pendingPacks and stateListener; it forwards each
     * state update to a snapshot of its callbacks on its looper.
     */
    private final class StateUpdateListener implements AssetPackStateUpdateListener
    {
        /**
         * Synchronized on the listener so it cannot run alongside addCallback; inside, it also
         * locks the wrapper instance, always in that order.
         */
        private synchronized void onPackStateChanged(AssetPackState state)
        {
            if (state.status() == 4 || state.status() == 5 || state.status() == 0)
            {
                synchronized (AssetPackWrapper.instance)
                {
                    // packs with status 4, 5 or 0 are no longer pending
                    AssetPackWrapper.this.pendingPacks.remove(state.name());

                    // Example: fetch A and B; A reaches status 4, leaving {B}, so the listener
                    // stays. B then reaches 5, leaving the set empty, so the listener is
                    // unregistered and cleared and the next fetchPack registers a fresh one.
                    if (AssetPackWrapper.this.pendingPacks.isEmpty())
                    {
                        // unregister once no packs are pending
                        AssetPackWrapper.this.unregisterListener(AssetPackWrapper.this.stateListener);
                        AssetPackWrapper.this.stateListener = null;
                    }
                }
            }

            // This check comes after the pending-set step, so the update that triggers
            // unregistration is still delivered.
            if (callbacks.size() == 0)
            {
                return;
            }

            // A copy is posted so callbacks added later by addCallback cannot change the set while
            // the runnable iterates it on the looper thread.
            Set callbacksCopy = copyCallbacks(this.callbacks);
            Handler handler = new Handler(looper);
            StatusUpdateRunnable run = new StatusUpdateRunnable(callbacksCopy, state.name(), state.status(), state.totalBytesToDownload(), state.bytesDownloaded(),
                        state.transferProgressPercentage(), state.errorCode());
            handler.post(run);
        }

        // Methods
        private static Set copyCallbacks(HashSet callbacks)
        {
            // HashSet.clone makes a shallow copy: a new set holding the same callback objects.
            return (Set) callbacks.clone();
        }

        // Constructors
        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback)
        {
            // Used by registerDownloadCallback; it binds the listener to the calling thread's
            // looper.
            this(callback, Looper.myLooper());
        }

        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback, Looper looper)
        {
            this.callbacks = new HashSet();
            this.callbacks.add(callback);
            this.looper = looper;
        }

        // Members
        private HashSet callbacks;
        private Looper looper;

        // Synchronized
        public synchronized void addCallback(IAssetPackManagerDownloadStatusCallback callback)
        {
            this.callbacks.add(callback);
        }

        // AssetPackStateUpdateListener implementation
        public final void onStateUpdate(AssetPackState state)
        {
            onPackStateChanged(state);
        }
    }

    /**
     * The first context passed is the one used; later calls ignore their argument and return the
     * same wrapper.
     */
    public static AssetPackBridge getInstance(Context context)
    {
        if (AssetPackWrapper.instance == null)
        {
            AssetPackWrapper.instance = new AssetPackWrapper(context);
        }
        return AssetPackWrapper.instance;
    }

    @Override
    public Object registerDownloadCallback(IAssetPackManagerDownloadStatusCallback callback)
    {
        // Each call registers a separate listener that is tracked in neither pendingPacks nor
        // stateListener; the returned object must be passed back to unregisterListener to stop its
        // updates.
        StateUpdateListener stateUpdateListener = new StateUpdateListener(callback);
        assetPackManager.registerListener(stateUpdateListener);
        return stateUpdateListener;
    }

    @Override
    public String getPackPath(String packName)
    {
        // Callers get the assets path, or an empty string when getPackLocation returns null.
        AssetPackLocation location = assetPackManager.getPackLocation(packName);
        if (location == null)
            return "";
        return location.assetsPath();
    }

    @Override
    public void showCellularDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback)
    {
        // Only a success listener is attached, so a failed Task never reaches the callback.
        assetPackManager.showCellularDataConfirmation(activity).addOnSuccessListener(new MobileDataListener(callback));
    }

    @Override
    public void unregisterListener(Object listerObject)
    {
        // Any object that is not a StateUpdateListener, including null, is ignored.
        if (!(listerObject instanceof StateUpdateListener))
        {
            return;
        }

        StateUpdateListener stateUpdateListener = (StateUpdateListener)listerObject;
        assetPackManager.unregisterListener(stateUpdateListener);
    }

    @Override
    public void cancelPacks(String[] packNames)
    {
        assetPackManager.cancel(Arrays.asList(packNames));
    }

    @Override
    public void observePackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback)
    {
        // One query per name, so that each DownloadStatusListener can attribute a failure to its
        // own pack.
        for (String name : packNames)
        {
            assetPackManager.getPackStates(Collections.singletonList(name)).addOnCompleteListener(new DownloadStatusListener(callback, name));
        }
    }

    @Override
    public void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback)
    {
        // One query covers all names; the names are kept so that a failure can be mapped back to
        // them.
        assetPackManager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(new StatusQueryListener(callback,  packNames));
    }

    @Override
    public void removePack(String name)
    {
        assetPackManager.removePack(name);
    }

    // Constructors
    private AssetPackWrapper(Context context)
    {
        // getInstance is the only caller and reaches here only while instance is null, so this
        // guard holds for that path.
        if (instance != null)
        {
            throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");
        }
        this.assetPackManager = AssetPackManagerFactory.getInstance(context);
        this.pendingPacks = new HashSet();
    }
}
