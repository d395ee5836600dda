/*
 * Downloads offer APKs and the app's own update package, keeping one OfferTask per offer id. Each
 * download runs over HttpURLConnection on a fixed two-thread pool and appends to a per-task file,
 * so a stopped or failed download resumes from the file's length. start uses the task's state to
 * decide whether a call stops it, installs it or queues it; enqueue and stop coordinate with the
 * download thread through the task's lock, its stop and running flags and its generation counter.
 * Every state change is upserted into the task table, which the constructor reloads.
 * Download-thread events are posted to the handler, which updates the notification, sends reports
 * and passes each event to a snapshot of the registered callbacks.
 */
package com.dm.hz.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import cn.zendezo.db.DownloadDbHelper;
import cn.zendezo.db.DownloadDbHelper.DownloadColumns;
import cn.zendezo.listener.DownloadListener;
import cn.zendezo.model.DownloadTask;

import com.dm.hz.HZApplication;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.net.ReportController;
import com.dm.hz.net.enums.ReportType;
import com.dm.hz.notification.NotificationController;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.utils.ApkUtils;
import com.dm.hz.utils.Logger;
import com.nb.library.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App 下载管理：Offer 的 apk 和自身更新包。下载在后台线程用 HttpURLConnection 进行，存到
 * 应用目录下的 download 文件夹，可停止和断点续传；任务存在 download_app_tab 中。
 * 下载线程的事件经 DownloadListener 交给本类，本类在主线程更新通知栏并发给所有注册的
 * DownLoadCallBack（注册时的 key 只是槽位，不做过滤）。
 */
public class HZDownLoadManager implements DownloadListener {

    /**
     * Size of the thread pool: at most two tasks transfer at once, and the rest wait in the
     * executor queue in DS_Waiting.
     */
    private static final int MAX_RUNNING = 2;
    /**
     * Applied to both connect and read. A stalled read throws an IOException and ends the task as
     * DS_Failure.
     */
    private static final int TIMEOUT = 30 * 1000;
    /**
     * Progress is posted at most once per 500 ms while reading, plus once when the body starts and
     * once at the end.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HZDownLoadManager mInstance;

    private Context mContext;
    /**
     * All callback, notification and report work is posted here, never run on the download thread.
     */
    private Handler mHandler;
    private DownloadDbHelper mDbHelper;
    private ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_RUNNING);
    private Logger mLogger = new Logger(HZDownLoadManager.class.getSimpleName());

    /** 任务，按 Offer id 和按包名 */
    private Map<Long, OfferTask> mTasks = new HashMap<>();
    /**
     * Holds the same task objects as mTasks, keyed by package name. Tasks with an empty package
     * are left out, and a later task for the same package replaces the entry.
     */
    private Map<String, OfferTask> mPackageTasks = new HashMap<>();

    /** 注册的回调，一个 key 下可有多个 */
    private Map<Integer, List<DownLoadCallBack>> mCallBacks = new LinkedHashMap<>();

    /**
     * 下载任务及其来源 Offer。stop、running、generation 只在内存中，控制下载线程。
     */
    public static class OfferTask extends DownloadTask {

        private static final long serialVersionUID = 1L;

        /**
         * Replaced by the caller's newest Offer on every start, and rebuilt from saved columns on
         * load.
         */
        public Offer offer;

        /**
         * Written by stop() on the caller's thread and read by the download thread between chunks
         * without the lock, so it is volatile.
         */
        transient volatile boolean stop;
        /**
         * True only between runTask taking the task and end(). stop() uses it to decide whether
         * the state changes now or on the download thread.
         */
        transient boolean running;
        /**
         * Incremented by every enqueue. A queued Runnable that carries an older number exits
         * without downloading, so a task queued twice transfers once.
         */
        transient int generation;
    }

    private HZDownLoadManager() {
        mContext = HZApplication.get().getContext();
        mHandler = HZApplication.get().getHandler();
        mDbHelper = DownloadDbHelper.getInstance(mContext);
        // Runs in the constructor, so the first getInstance restores the saved tasks before
        // anything queries states.
        loadTasks();
    }

    public static synchronized HZDownLoadManager getInstance() {
        if (mInstance == null) {
            mInstance = new HZDownLoadManager();
        }
        return mInstance;
    }

    public synchronized void registerDownloadListener(int key, DownLoadCallBack callBack) {
        List<DownLoadCallBack> list = mCallBacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mCallBacks.put(key, list);
        }
        // The same callback is not added twice under one key. Under other keys it is kept, but
        // getCallBacks delivers each event to it once.
        if (!list.contains(callBack)) {
            list.add(callBack);
        }
    }

    public synchronized void unRegisterDownloadListener(int key, DownLoadCallBack callBack) {
        List<DownLoadCallBack> list = mCallBacks.get(key);
        if (list != null) {
            // Empty lists stay in the map; they contribute nothing to delivery.
            list.remove(callBack);
        }
    }

    /**
     * 已安装的应用为 DS_Installed；没有任务为 DS_NoStart；安装包已被删除的完成任务也算未开始。
     */
    public DownloadState getDownloadState(Offer offer) {
        if (offer == null) {
            return DownloadState.DS_NoStart;
        }
        // The installed check comes before the task lookup, so an installed package reports
        // DS_Installed even with no task.
        if (!TextUtils.isEmpty(offer.pkg) && AppUtils.isPackageInstalled(mContext, offer.pkg)) {
            return DownloadState.DS_Installed;
        }
        OfferTask task = mTasks.get((long) offer.id);
        if (task == null) {
            return DownloadState.DS_NoStart;
        }
        DownloadState state = getState(task);
        // The app is not installed here. A finished task with its apk on disk reports DS_Finish;
        // with the apk deleted it reports DS_NoStart, which offers a fresh download.
        if (state == DownloadState.DS_Finish || state == DownloadState.DS_Installed) {
            // 应用已卸载：安装包还在则可再安装
            return new File(task.getSavePath()).exists() ? DownloadState.DS_Finish : DownloadState.DS_NoStart;
        }
        return state;
    }

    /**
     * 已安装则打开应用；下载中或等待中则停止；下载完成则安装；否则开始或继续下载。
     */
    public void download(Context context, Offer offer) {
        if (offer == null) {
            return;
        }
        if (!TextUtils.isEmpty(offer.pkg) && AppUtils.isPackageInstalled(context, offer.pkg)) {
            ApkUtils.excuteOpen(context, offer.pkg);
            return;
        }
        // 0 marks an offer download; start then picks stop, install or queue from the task's
        // state.
        start(offer, 0);
    }

    /**
     * 下载并安装自身的更新包（offer.url，offer.ver 为新版本号）。
     */
    public void update(Context context, Offer offer) {
        if (offer == null) {
            return;
        }
        // There is no installed check here: the task is started with isUpdate 1 whatever is
        // installed.
        start(offer, 1);
    }

    /** 按 Offer id 找下载过的 Offer（锁屏、任务管理、超级任务都经过这里） */
    public Offer getOffer(long id) {
        OfferTask task = mTasks.get(id);
        // Null for an id that has no task.
        return task != null ? task.offer : null;
    }

    public boolean hasDownloadTask(String pkg) {
        return pkg != null && mPackageTasks.containsKey(pkg);
    }

    public OfferTask getDownloadTask(String pkg) {
        return pkg != null ? mPackageTasks.get(pkg) : null;
    }

    private void start(Offer offer, int isUpdate) {
        OfferTask task = mTasks.get((long) offer.id);
        // Only an idle task is dropped when its URL differs. An active task keeps its old URL and
        // is stopped by the switch below.
        if (task != null && !isActive(task) && !TextUtils.equals(task.getDownloadUrl(), offer.url)) {
            // 地址变了（如新的更新包）：丢掉旧任务和旧文件
            new File(task.getSavePath()).delete();
            removeTask(task);
            // The database row is not deleted. save of the new task, which has the same id,
            // updates that row, and the posted cancel clears the old notification.
            onDownloadCancel(task);
            task = null;
        }
        if (task == null) {
            task = newTask(offer, isUpdate);
            addTask(task);
            // Saved before queuing so the row exists before the download thread saves state
            // changes.
            save(task);
            enqueue(task);
            return;
        }
        // 用最新的 Offer 数据（tr、任务说明等）
        task.offer = offer;
        // Repeating a call toggles the task: an active task is stopped, and a finished task with
        // its apk is installed. Any other case queues it again, resuming from whatever bytes the
        // file holds.
        switch (getState(task)) {
            case DS_Waiting:
            case DS_Start:
            case DS_Loading:
                stop(task);
                break;
            case DS_Finish:
            case DS_Installed:
                if (new File(task.getSavePath()).exists()) {
                    install(task);
                } else {
                    // The apk is gone, so the file length is 0 and the download starts from the
                    // beginning.
                    enqueue(task);
                }
                break;
            default:
                enqueue(task);
                break;
        }
    }

    private OfferTask newTask(Offer offer, int isUpdate) {
        OfferTask task = new OfferTask();
        task.offer = offer;
        task.setTaskId(offer.id);
        task.setAppName(offer.name);
        task.setPackageName(offer.pkg);
        task.setDownloadUrl(offer.url);
        task.setLogoUrl(offer.logo);
        task.setVersionCode(offer.ver);
        task.setIsUpdate(isUpdate);
        // 1 makes onDownloadSuccess open the installer as soon as the download finishes.
        task.setAutoRun(1);
        task.setDownloadTime(String.valueOf(System.currentTimeMillis()));
        // Stays DS_NoStart only until enqueue sets DS_Waiting.
        task.setDownloadStatus(DownloadState.DS_NoStart.ordinal());
        setFile(task);
        return task;
    }

    /**
     * The path depends only on package and id, so loadTasks recomputes it rather than reading it
     * back. Package a.b and id 12 give download/a.b_12.apk, and an empty package gives 12.apk,
     * under the external files dir or the internal one when that is unavailable.
     */
    private void setFile(DownloadTask task) {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        String name = TextUtils.isEmpty(task.getPackageName()) ? "" : task.getPackageName() + "_";
        task.setFileName(name + task.getTaskId() + ".apk");
        task.setSavePath(new File(new File(dir, "download"), task.getFileName()).getAbsolutePath());
    }

    private void addTask(OfferTask task) {
        mTasks.put(task.getTaskId(), task);
        if (!TextUtils.isEmpty(task.getPackageName())) {
            mPackageTasks.put(task.getPackageName(), task);
        }
    }

    private void removeTask(OfferTask task) {
        mTasks.remove(task.getTaskId());
        // The package entry is removed only while it still points to this task, so a newer task
        // for the same package keeps it.
        if (mPackageTasks.get(task.getPackageName()) == task) {
            mPackageTasks.remove(task.getPackageName());
        }
    }

    private static DownloadState getState(DownloadTask task) {
        DownloadState[] states = DownloadState.values();
        int status = task.getDownloadStatus();
        // A stored status outside the enum, such as -1 or 8, reads as DS_NoStart instead of
        // throwing.
        return status >= 0 && status < states.length ? states[status] : DownloadState.DS_NoStart;
    }

    private static void setState(DownloadTask task, DownloadState state) {
        task.setDownloadStatus(state.ordinal());
    }

    private static boolean isActive(DownloadTask task) {
        DownloadState state = getState(task);
        return state == DownloadState.DS_Waiting || state == DownloadState.DS_Start
                || state == DownloadState.DS_Loading;
    }

    private void enqueue(final OfferTask task) {
        final int generation;
        // The flag reset, generation bump and Waiting state change together under the lock, so
        // runTask sees either all of them or none.
        synchronized (task) {
            task.stop = false;
            generation = ++task.generation;
            setState(task, DownloadState.DS_Waiting);
        }
        onDownloadWaiting(task);
        // The Runnable carries this generation; if the task is stopped or queued again first, the
        // Runnable exits in runTask.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task, generation);
            }
        });
    }

    /**
     * 还在排队的任务当场停止；在下载的任务由下载线程在读下一块前停止。
     */
    private void stop(OfferTask task) {
        synchronized (task) {
            task.stop = true;
            // A running transfer keeps its state here. The download thread sees the flag before
            // its next write, ends the task as DS_Stop and posts the pause itself.
            if (task.running) {
                return;
            }
            // The task is still queued; its Runnable will exit on the stop flag.
            setState(task, DownloadState.DS_Stop);
        }
        save(task);
        onDownloadPause(task);
    }

    /** 结束一次下载：状态和 running 一起改，之后才能再次排队 */
    private void end(OfferTask task, DownloadState state) {
        synchronized (task) {
            // Once running is false, a later stop() sets the state directly instead of waiting for
            // this thread.
            task.running = false;
            setState(task, state);
        }
        save(task);
    }

    private void runTask(OfferTask task, int generation) {
        synchronized (task) {
            // 排队时已被停止或重新排队
            if (task.stop || generation != task.generation) {
                return;
            }
            // From here stop() only raises the flag; this thread owns the state until end().
            task.running = true;
            setState(task, DownloadState.DS_Start);
        }
        File file = new File(task.getSavePath());
        // The resume point is the bytes already on disk. A 3 MB partial file requests
        // bytes=3145728-.
        long done = file.exists() ? file.length() : 0;
        task.setDownloadedBytes(done);
        if (done == 0) {
            // A fresh download posts start, which adds the start report; a partial one posts
            // resume, which does not.
            onDownloadStart(task);
        } else {
            onDownloadResume(task);
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(task.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务器不支持续传：从头下载
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // For a 206 the length is only the remaining part, so total is done plus length. For
            // example, 3,000,000 bytes on disk and 2,000,000 remaining give 5,000,000. An unknown
            // length of -1 gives 0, which shows KB instead of percent.
            long length = conn.getContentLength();
            long total = length < 0 ? 0 : done + length;
            task.setSize(total);
            in = conn.getInputStream();
            file.getParentFile().mkdirs();
            // The file is appended to only when resuming. After a 200, done is 0 and the file is
            // truncated.
            out = new FileOutputStream(file, done > 0);
            task.setDownloadedBytes(done);
            // Written without the lock, because while running is true only this thread writes the
            // state.
            setState(task, DownloadState.DS_Loading);
            onProgressChange(task);
            byte[] buffer = new byte[8192];
            long lastPost = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The check comes after the read and before the write, so the chunk just read is
                // dropped and the file's length still matches the next Range.
                if (task.stop) {
                    end(task, DownloadState.DS_Stop);
                    onDownloadPause(task);
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                task.setDownloadedBytes(done);
                long now = System.currentTimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL) {
                    lastPost = now;
                    onProgressChange(task);
                }
            }
            out.close();
            out = null;
            // A body shorter than the announced total fails the task. The partial file stays, and
            // the next start resumes from it.
            if (total > 0 && done < total) {
                throw new IOException("incomplete " + done + "/" + total);
            }
            // Size becomes the bytes actually received, which also fills it in when the length was
            // unknown.
            task.setSize(done);
            task.setCompleteTime(System.currentTimeMillis());
            onProgressChange(task);
            end(task, DownloadState.DS_Finish);
            onDownloadSuccess(task);
        } catch (IOException e) {
            // Timeouts, HTTP errors other than 200 or 206, and short bodies all end here as
            // DS_Failure, keeping the partial file.
            mLogger.e(task.getDownloadUrl() + " : " + e.getMessage());
            end(task, DownloadState.DS_Failure);
            onDownloadFailed(task);
        } finally {
            // out was set to null after its explicit close, so only streams left open by an early
            // return or exception are closed here.
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    private void install(DownloadTask task) {
        Intent intent = ApkUtils.getApkInstallIntent(task.getSavePath());
        // The installer is started from the manager's context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // ---------- 持久化 ----------

    private void save(OfferTask task) {
        // An upsert by APP_ID: it updates first and inserts only when no row matched. Save path,
        // file name and downloaded bytes are not stored; loadTasks derives them again.
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.APP_ID, task.getTaskId());
        values.put(DownloadColumns.APP_NAME, task.getAppName());
        values.put(DownloadColumns.APP_PACKAGE_NAME, task.getPackageName());
        values.put(DownloadColumns.DOWNLOAD_URL, task.getDownloadUrl());
        values.put(DownloadColumns.LOGO_URL, task.getLogoUrl());
        values.put(DownloadColumns.APP_SIZE, task.getSize());
        values.put(DownloadColumns.VERSION_CODE, task.getVersionCode());
        values.put(DownloadColumns.IS_UPDATE, task.getIsUpdate());
        values.put(DownloadColumns.APP_TR, task.offer != null ? task.offer.tr : null);
        values.put(DownloadColumns.DOWNLOAD_TIME, task.getDownloadTime());
        values.put(DownloadColumns.DOWNLOAD_STATUS, task.getDownloadStatus());
        values.put(DownloadColumns.AUTO_RUN, task.getAutoRun());
        values.put(DownloadColumns.LAUNCH_PORT, task.getLaunchPort());
        String[] args = {String.valueOf(task.getTaskId())};
        if (mDbHelper.update(DownloadDbHelper.TABLE_NAME, values, DownloadColumns.APP_ID + "=?", args) == 0) {
            mDbHelper.insert(DownloadDbHelper.TABLE_NAME, values);
        }
    }

    /**
     * 读出上次的任务。进程结束时还在下载的任务算已停止；Offer 从保存的列重建，本地任务库里
     * 有同一 Offer 时用那一份（带类型和任务要求）。
     */
    private void loadTasks() {
        Cursor c = mDbHelper.query(DownloadDbHelper.TABLE_NAME, null, null, null, null);
        try {
            while (c.moveToNext()) {
                OfferTask task = new OfferTask();
                task.setTaskId(c.getLong(c.getColumnIndex(DownloadColumns.APP_ID)));
                task.setAppName(c.getString(c.getColumnIndex(DownloadColumns.APP_NAME)));
                task.setPackageName(c.getString(c.getColumnIndex(DownloadColumns.APP_PACKAGE_NAME)));
                task.setDownloadUrl(c.getString(c.getColumnIndex(DownloadColumns.DOWNLOAD_URL)));
                task.setLogoUrl(c.getString(c.getColumnIndex(DownloadColumns.LOGO_URL)));
                task.setSize(c.getLong(c.getColumnIndex(DownloadColumns.APP_SIZE)));
                task.setVersionCode(c.getInt(c.getColumnIndex(DownloadColumns.VERSION_CODE)));
                task.setIsUpdate(c.getInt(c.getColumnIndex(DownloadColumns.IS_UPDATE)));
                task.setDownloadTime(c.getString(c.getColumnIndex(DownloadColumns.DOWNLOAD_TIME)));
                task.setDownloadStatus(c.getInt(c.getColumnIndex(DownloadColumns.DOWNLOAD_STATUS)));
                task.setAutoRun(c.getInt(c.getColumnIndex(DownloadColumns.AUTO_RUN)));
                task.setLaunchPort(c.getInt(c.getColumnIndex(DownloadColumns.LAUNCH_PORT)));
                // The path is rebuilt from package and id, then the downloaded bytes are read from
                // the file's length.
                setFile(task);
                File file = new File(task.getSavePath());
                task.setDownloadedBytes(file.exists() ? file.length() : 0);
                if (isActive(task)) {
                    setState(task, DownloadState.DS_Stop);
                }
                Offer offer = new Offer();
                // Offer ids are ints, so the stored long id is narrowed.
                offer.id = (int) task.getTaskId();
                offer.name = task.getAppName();
                offer.pkg = task.getPackageName();
                offer.url = task.getDownloadUrl();
                offer.logo = task.getLogoUrl();
                offer.ver = task.getVersionCode();
                offer.tr = c.getString(c.getColumnIndex(DownloadColumns.APP_TR));
                task.offer = offer;
                addTask(task);
            }
        } finally {
            c.close();
        }
        if (!mTasks.isEmpty()) {
            for (Offer offer : OfferDBHelper.getDBHelper(mContext).getOfferList()) {
                OfferTask task = mTasks.get((long) offer.id);
                // Only offer downloads take the local offer-list copy, matched by id; update tasks
                // keep the offer rebuilt from their saved columns.
                if (task != null && task.getIsUpdate() == 0) {
                    task.offer = offer;
                }
            }
        }
    }

    // ---------- 下载线程的事件：在主线程更新通知栏并发给所有回调 ----------

    private synchronized List<DownLoadCallBack> getCallBacks() {
        // A new list is built under the lock, so callbacks may register or unregister during
        // delivery without changing the list being iterated.
        List<DownLoadCallBack> all = new ArrayList<>();
        for (List<DownLoadCallBack> list : mCallBacks.values()) {
            for (DownLoadCallBack callBack : list) {
                // 同一个回调注册在几个 key 下也只收一次
                if (!all.contains(callBack)) {
                    all.add(callBack);
                }
            }
        }
        return all;
    }

    private static String getTr(DownloadTask task) {
        Offer offer = task instanceof OfferTask ? ((OfferTask) task).offer : null;
        // Null for a plain DownloadTask or a task without an offer; callers then skip reporting.
        return offer != null ? offer.tr : null;
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        final String tr = getTr(task);
        // Reuses resume for the notification and for the callbacks' onDownloadStart, adding only
        // the start report.
        onDownloadResume(task);
        if (!TextUtils.isEmpty(tr)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ReportController.getInstance().report(ReportType.RT_DownLoad_Start, tr);
                }
            });
        }
    }

    @Override
    public void onDownloadResume(DownloadTask task) {
        // Values are read on the calling thread, before the post.
        final long id = task.getTaskId();
        final String name = task.getAppName();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().showDownloadNotify((int) id, name + " 开始下载", name);
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadStart(id);
                }
            }
        });
    }

    @Override
    public void onDownloadWaiting(DownloadTask task) {
        final long id = task.getTaskId();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadWaiting(id);
                }
            }
        });
    }

    @Override
    public void onProgressChange(DownloadTask task) {
        final long id = task.getTaskId();
        final String name = task.getAppName();
        // Current and total are captured now, because the download thread keeps changing the task.
        // 1,500,000 of 6,000,000 shows 25%, and total 0 with 2048 bytes shows 2KB.
        final long current = task.getDownloadedBytes();
        final long total = task.getSize();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String content = total > 0 ? "已下载 " + (current * 100 / total) + "%" : "已下载 " + (current / 1024) + "KB";
                NotificationController.getInstance().updateDownloadNotify((int) id, name, content);
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadLoadingProgress(id, current, total);
                }
            }
        });
    }

    @Override
    public void onDownloadPause(DownloadTask task) {
        final long id = task.getTaskId();
        final String name = task.getAppName();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().updateDownloadNotify((int) id, name, "已暂停");
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadStop(id);
                }
            }
        });
    }

    @Override
    public void onDownloadSuccess(final DownloadTask task) {
        final long id = task.getTaskId();
        final String name = task.getAppName();
        final String tr = getTr(task);
        final File file = new File(task.getSavePath());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().installDownloadNotify((int) id, name + " 下载完成", "点击安装", file);
                if (!TextUtils.isEmpty(tr)) {
                    ReportController.getInstance().report(ReportType.RT_DownLoad_Finish, tr);
                }
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadSuccess(id, file);
                }
                // autoRun is always 1 on new tasks, so the installer opens right after each
                // successful download.
                if (task.getAutoRun() == 1) {
                    install(task);
                }
            }
        });
    }

    /**
     * DownloadBroadcastReceiver 收到已下载应用的安装广播时调用；每次安装只发一次 onInstallSuccess。
     */
    @Override
    public void onInstallSuccess(DownloadTask task) {
        // The state is set and saved on the caller's thread before the callbacks are posted.
        setState(task, DownloadState.DS_Installed);
        if (task instanceof OfferTask) {
            save((OfferTask) task);
        }
        final long id = task.getTaskId();
        final String pkg = task.getPackageName();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().dismissDownloadNotify(id);
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onInstallSuccess(id, pkg);
                }
            }
        });
    }

    @Override
    public void onUninstallSuccess(DownloadTask task) {
        // Only the notification is cleared and callbacks get NoStart. The task keeps its state,
        // and getDownloadState reports Finish or NoStart depending on whether the apk is still on
        // disk.
        onDownloadCancel(task);
    }

    @Override
    public void onDownloadFailed(DownloadTask task) {
        final long id = task.getTaskId();
        final String name = task.getAppName();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().updateDownloadNotify((int) id, name, "下载失败");
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadFailure(id);
                }
            }
        });
    }

    @Override
    public void onDownloadCancel(DownloadTask task) {
        final long id = task.getTaskId();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationController.getInstance().dismissDownloadNotify(id);
                for (DownLoadCallBack callBack : getCallBacks()) {
                    callBack.onDownloadNoStart(id);
                }
            }
        });
    }
}
