/*
 * Fetches lists of reward app tasks from a server, parses them into TaskList objects, and offers
 * entry points for opening, detailing and rewarding those tasks. One OfferManager2 instance is
 * built through getInstance, which stores the application context in a static field and adds the
 * instance as a ReportDispatcher listener, so getInstance must run before any instance method is
 * called. A list request goes through requestTasks: parseTasks checks and parses the server JSON,
 * then markInstalled, saveTaskStatus and filterTasks run on the result in that order. Per-ad flags
 * are written to KeyValueCache while parsing and later updated by onTaskEvent, which finds the ad
 * id from the package name. The asynchronous forms hand their work to BackgroundExecutor, and
 * destroy removes the listeners, clears the instance and stops the background parts.
 */
package kk.aa.bb.os.appdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kk.aa.bb.libs.adsbase.broadcast.BroadcastHub;
import kk.aa.bb.libs.adsbase.config.AdConfig;
import kk.aa.bb.os.appdetail.DownloadManager;
import kk.aa.bb.libs.adsbase.core.install.InstallReporter;
import kk.aa.bb.libs.adsbase.core.server.UrlBuilder;
import kk.aa.bb.libs.adsbase.core.server.report.ServerEventSender;
import kk.aa.bb.libs.adsbase.core.server.report.dispatch.ReportDispatcher;
import kk.aa.bb.libs.adsbase.core.server.report.dispatch.ReportListener;
import kk.aa.bb.libs.adsbase.core.server.state.ServerState;
import kk.aa.bb.libs.adsbase.core.store.TaskStatus;
import kk.aa.bb.libs.adsbase.core.store.TaskStatusStore;
import kk.aa.bb.libs.adsbase.core.watch.AppWatcher;
import kk.aa.bb.libs.adsbase.net.params.RequestParams;
import kk.aa.bb.libs.adsbase.offer.ClickRecorder;
import kk.aa.bb.libs.adsbase.offer.DebugConfig;
import kk.aa.bb.libs.adsbase.offer.OfferReceiver;
import kk.aa.bb.libs.adsbase.offer.RewardDialog;
import kk.aa.bb.libs.adsbase.offer.RewardDialogData;
import kk.aa.bb.libs.adsbase.offer.app.AppBridge;
import kk.aa.bb.libs.adsbase.offer.app.lifecycle.LifecycleRegistry;
import kk.aa.bb.libs.base.BackgroundExecutor;
import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.libs.base.net.HttpHelper;
import kk.aa.bb.libs.core.net.option.RequestOptions;
import kk.aa.bb.libs.common.pkg.PackageUtils;
import kk.aa.bb.libs.core.data.JsonUtils;
import kk.aa.bb.libs.core.data.StringUtils;
import kk.aa.bb.libs.common.work.service.BackgroundService;
import kk.aa.bb.os.crypto.AdPaths;
import kk.aa.bb.os.crypto.EncryptedStrings;
import kk.aa.bb.os.appdetail.setup.AppDetailBootstrap;
import kk.aa.bb.os.sdk.init.SdkInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferManager2 implements ReportListener {
    public static final boolean DEBUG = false;
    /**
     * Static, so every instance method reads it. It stays null until the first getInstance call
     * and is not cleared by destroy.
     */
    static Context appContext; // 上下文
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    /**
     * getTasks treats these two channel values specially; it sends any other channel value to the
     * server as the ad type.
     */
    public static final int LIST_MAIN = 100;
    public static final int LIST_EXTRA = 101;

    /**
     * Built lazily by getInstance and reset to null by destroy, so the next getInstance builds a
     * fresh instance.
     */
    private static OfferManager2 instance; // 单例模式
    /**
     * Page size shared by every caller and sent with every list request; setPageLimit keeps it
     * within 1 to 80.
     */
    private static int pageLimit = 20; // 默认为20
    /**
     * Only the default branch of getTasks reads this, choosing feature 9 instead of 1.
     */
    private static boolean extraMode = false;   // 是否是额外模式

    /**
     * Built on the first checkAndRegister and reused after that, so repeated registrations pass
     * the same object. destroy unregisters it even if it was never built.
     */
    private LifecycleListener listener = null;

    /**
     * Keeps the application context, not the caller's context. The constructor runs through
     * getInstance once per instance (destroy drops it), so these listeners are added once each.
     */
    private OfferManager2(Context context) {
        appContext = context.getApplicationContext(); // 获取上下文
        DownloadManager.getInstance(appContext).addListener(DownloadCallback.getInstance()); // 将下载回调添加到下载管理器中
        ReportDispatcher.getInstance().addListener(this); // 将上报回调传递给上报器
    }

    /**
     * Returns null when the response does not parse, when the list comes back empty, or when any
     * post-processing step throws. A nonzero server code instead surfaces as ParseException2 from
     * parseTasks. AppDetailBootstrap.init runs before every request.
     */
    private TaskList requestTasks(int osType, int limit, int adType, int page, int orderBy, int fillProps, int feature) throws ParseException2, RequestException {
        AppDetailBootstrap.init(appContext); // 拿到实例
        TaskRequest builder = new TaskRequest(appContext, osType, limit, adType, page, orderBy, fillProps);
        // The text from build is parsed here; a null parse result ends the request with null
        // rather than an exception.
        JSONObject response = JsonUtils.parse(builder.build());
        if(response != null) {
            TaskList taskList = parseTasks(response);
            if(taskList != null && !taskList.isEmpty()) {
                try {
                    // Order matters: markInstalled reads the store's package names before
                    // saveTaskStatus writes this batch to the store.
                    markInstalled(taskList); // 设置已安装
                    saveTaskStatus(taskList); // 将任务状态保存
                    // The feature bits decide which task types survive; filterTasks describes the
                    // bit mapping.
                    filterTasks(taskList, feature); // 过滤任务
                    for (int i = 0; i < taskList.size(); i++) {
                        // Type 3 tasks, the ones the completed bit keeps, are shown with zero
                        // points. The list is changed in place after its statuses were already
                        // saved.
                        if (taskList.get(i).getType() == 3){
                            taskList.get(i).setPoints(0);
                        }
                    }
                    return taskList;
                } catch (Throwable ignored) {
                }

                // Reached only when one of the steps above threw; the parsed list is dropped and
                // the caller gets null.
                return null;
            } else {
                // Also taken when parseTasks returned null after a parse failure, so both cases
                // log the same warning.
                Logger.warn(EncryptedStrings.emptyTaskListMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Throws only for a nonzero or missing "c" code; a missing code reads as -1. Any other
     * problem, including a missing "ad" array, is caught below and yields null. A single bad entry
     * is skipped without losing the others.
     */
    private TaskList parseTasks(JSONObject response) throws ParseException2 {
        int errorCode = JsonUtils.getInt(response, "c", -1);
        if(errorCode != 0) {
            // The server code is passed as both the first and the last argument.
            throw new ParseException2(errorCode, EncryptedStrings.responseCodeErrorMessage(), errorCode);
        } else {
            TaskList tasks = null;

            try {
                JSONObject dataRoot = JsonUtils.getJsonObject(response, "d", null);
                // Builds the key "rsd".
                String rsd = "r".trim() + "sd";
                String sr = JsonUtils.getString(dataRoot, rsd, "");
                String oper = JsonUtils.getString(dataRoot, "e", "");
                try {
                    // These two values are read later by showRewardDialog and getRewardRange, and
                    // getRewardRange returns null until both are non-empty. A failure here is
                    // swallowed so parsing goes on.
                    ServerState.setE(oper);
                    ServerState.setRsd(sr);
                } catch (Throwable ignored) {
                }

                // Every task in this response gets the same serve URL, falling back to the
                // configured default when "u" is absent.
                String serveLocation = JsonUtils.getString(dataRoot, "u", AdConfig.getDefaultServeUrl());
                tasks = new TaskList();
                String ad = "a".trim() + "d";
                JSONArray adArray = JsonUtils.getJsonArray(dataRoot, ad, null);
                // If "ad" is missing, adArray is null and length() throws; the outer catch then
                // makes the whole result null.
                Logger.debug(EncryptedStrings.adCountMessage(), "ow", adArray.length());

                for(int i = 0; i < adArray.length(); ++i) {
                    try {
                        JSONObject task = adArray.getJSONObject(i);
                        int adId = JsonUtils.getInt(task, "wa".trim() + "d".trim() + "id", 0);
                        int pkgId = JsonUtils.getInt(task, "pk".trim() + "id", 0);
                        String packageName = JsonUtils.getString(task, "pn", null);
                        // Entries without "pn" are skipped entirely.
                        if(packageName != null) {
                            int adType = JsonUtils.getInt(task, "at", 0);
                            // Only ad types 3 and 5 are kept. For example, an entry with "at" 4 is
                            // parsed no further and left out of the list.
                            if(adType == 3 || adType == 5) {
                                int versionCode = JsonUtils.getInt(task, "pvc", 0);
                                String adKey = JsonUtils.getString(task, "a".trim() + "dk", "");
                                String title = JsonUtils.getString(task, "name", "");
                                String iconUrl = JsonUtils.getString(task, "siu", "");
                                String desc = JsonUtils.getString(task, "a".trim() + "d".trim() + "txt", "");
                                String appSize = JsonUtils.getString(task, "size", "");
                                int points = JsonUtils.getInt(task, "po".trim() + "int".trim() + "s", 0);
                                int urlType = JsonUtils.getInt(task, "url".trim() + "t", 0);
                                String url = JsonUtils.getString(task, "url", "");
                                String md5 = JsonUtils.getString(task, "md5code", "");
                                String task_steps = JsonUtils.getString(task, "task".trim() + "_steps", "");
                                String task_alert = JsonUtils.getString(task, "task".trim() + "_alert", "");
                                String task_open = JsonUtils.getString(task, "task".trim() + "_open", "");
                                int taskExpiredTime = JsonUtils.getInt(task, "e".trim() + "tm", 0);
                                SubTaskGroup subTasks = null;

                                try {
                                    JSONArray tasksArray = JsonUtils.getJsonArray(task, "tasks", null);
                                    // A missing or empty "tasks" array leaves subTasks null, so no
                                    // group is attached and no open or completed flags are written
                                    // for this ad.
                                    if(tasksArray != null && tasksArray.length() != 0) {
                                        subTasks = new SubTaskGroup();
                                        boolean hasCompletedTask = false;
                                        boolean hasOpenTask = false;

                                        try {
                                            for(int j = 0; j < tasksArray.length(); ++j) {
                                                try {
                                                    JSONObject subTask = tasksArray.getJSONObject(j);
                                                    SubTask subTaskEntry = new SubTask();
                                                    subTaskEntry.setAdType(JsonUtils.getInt(subTask, "at", 0));
                                                    subTaskEntry.setAdText(JsonUtils.getString(subTask, "a".trim() + "d".trim() + "text", ""));
                                                    subTaskEntry.setPoints(JsonUtils.getInt(subTask, "po".trim() + "int".trim() + "s", 0));
                                                    int subTaskStatus = JsonUtils.getInt(subTask, "status", 0);
                                                    subTaskEntry.setStatus(subTaskStatus);
                                                    subTaskEntry.setExpireTime(JsonUtils.getInt(subTask, "e".trim() + "tm", 0));
                                                    subTasks.add(subTaskEntry);
                                                    // Status 0 counts as open and status 1 as completed;
                                                    // any other status counts as neither. For example,
                                                    // statuses [0, 2] store open 1 and completed 0.
                                                    if(subTaskStatus == 0) {
                                                        hasOpenTask = true;
                                                    }
                                                    if(subTaskStatus == 1) {
                                                        hasCompletedTask = true;
                                                    }
                                                } catch (Throwable ignored) {
                                                }
                                            }

                                            // The flags are stored per ad id, as 1 or 0, only
                                            // after the loop. A failing sub-entry is skipped but
                                            // does not stop the flags being written.
                                            KeyValueCache.getInstance().setHasOpenTask(adId, hasOpenTask?1:0);
                                            KeyValueCache.getInstance().setHasCompletedTask(adId, hasCompletedTask?1:0);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                } catch (Throwable ignored) {
                                    subTasks = null;
                                }

                                int isr = JsonUtils.getInt(task, "i".trim() + "sr", 0);
                                int er = JsonUtils.getInt(task, "er", 0);
                                int instImpValue = JsonUtils.getInt(task, "ex".trim() + "p", 0);
                                int listBucket = JsonUtils.getInt(task, "lb", 0);
                                // points=0的时候上报0
                                if(points <= 0) {
                                    isr = 1;
                                    er = 1;
                                }

                                TaskInfo metaData = new TaskInfo();
                                metaData.setAdId(adId);
                                metaData.setPkgId(pkgId);
                                metaData.setPackageName(packageName);
                                metaData.setVersionCode(versionCode);
                                metaData.setAdKey(adKey);
                                metaData.setName(title);
                                metaData.setIconUrl(iconUrl);
                                metaData.setAdText(desc);
                                metaData.setSize(appSize);
                                metaData.setPoints(points);
                                // An empty url sets none of the three fields. urlType 1 sets only
                                // the web URL and no md5. Any other urlType, including the default
                                // 0, sets the download URL with its md5.
                                if(!StringUtils.isEmpty(url)) {
                                    metaData.setWebUrl(urlType == 1?url:null);
                                    metaData.setDownloadUrl(urlType == 1?null:url);
                                    metaData.setMd5(urlType == 1?null:md5);
                                }

                                metaData.setTaskSteps(task_steps);
                                metaData.setTaskAlert(task_alert);
                                metaData.setTaskOpen(task_open);
                                // The server gives seconds and the task stores milliseconds, so
                                // 3600 becomes 3600000.
                                metaData.setExpireTime(taskExpiredTime * 1000);
                                // An empty group is never attached; the task keeps whatever
                                // sub-task value it had before.
                                if(subTasks != null && subTasks.size() > 0) {
                                    metaData.setSubTasks(subTasks);
                                }

                                metaData.setAdType(adType);
                                metaData.setIsr(isr);
                                metaData.setEr(er);
                                metaData.setExp(instImpValue);
                                metaData.setServeUrl(serveLocation);
                                metaData.setLb(listBucket);
                                // Cached per ad so onTaskEvent and other readers can reach these
                                // values. The package-to-ad-id entry is what lets onTaskEvent map
                                // a package name back to its ad.
                                KeyValueCache.getInstance().setIsr(adId, isr);
                                KeyValueCache.getInstance().setEr(adId, er);
                                KeyValueCache.getInstance().putAdId(packageName, adId);
                                // If a download for this url and md5 is already cached, the ad's
                                // download state is set to 1 before the list is returned.
                                this.markFileCached(adId, url, md5);
                                tasks.add(metaData);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                Logger.debug(EncryptedStrings.parsedCountMessage(), tasks.size());
            } catch (Throwable e) {
                Logger.debug(EncryptedStrings.parseFailedMessage(), e);
                tasks = null;
            }

            return tasks;
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance. While an instance exists,
     * the context passed by later calls is ignored.
     */
    public static synchronized OfferManager2 getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (instance == null) {
            instance = new OfferManager2(context);
        }
        return instance;
    }

    /**
     * Performs a GET. A null response becomes a RequestException built from errorKey and args. A
     * non-null body is handed to JsonUtils.parse and its result is returned as is, so callers
     * still check for null.
     */
    private JSONObject requestJson(String url, String logLabel, String errorKey, Object... args) throws RequestException {
        RequestOptions options = new RequestOptions();
        options.setTag("wl");
        options.setLabel(logLabel);
        String response = HttpHelper.get(appContext, url, options);
        if(response == null) {
            throw new RequestException(errorKey, args);
        } else {
            return JsonUtils.parse(response);
        }
    }

    /**
     * Errors during the cache lookup are swallowed. A missing file leaves the download state
     * unchanged and does not reset it.
     */
    private void markFileCached(int adId, String url, String md5) {
        try {
            File file = DownloadManager.getInstance(appContext).getCachedFile(url, md5);
            if(file != null && file.exists()) {
                DownloadCallback.getInstance().setDownloadState(adId, 1);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Reads the stored package names before saving. A package therefore counts as installed only
     * if an earlier batch already put it in the store.
     */
    private void saveTaskStatus(TaskList taskList) {
        try {
            List installedPackages = TaskStatusStore.getInstance(appContext).getPackageNames();
            ArrayList storedTasks = new ArrayList();

            for(int i = 0; i < taskList.size(); ++i) {
                try {
                    TaskStatus status = new TaskStatus();
                    status.setPackageName(taskList.get(i).getPackageName());
                    status.setAdId(String.valueOf(taskList.get(i).getAdId()));
                    status.setTaskKey(taskList.get(i).getTaskKey());
                    status.setInstallStatus(taskList.get(i).getInstallStatus());
                    status.setOpenStatus(taskList.get(i).getOpenStatus());
                    // For example, install status 0 with the package already stored gives
                    // installed 1. A nonzero install status gives 0 even when the package is
                    // stored.
                    if(taskList.get(i).getInstallStatus() == 0 && installedPackages != null && installedPackages.size() != 0 && installedPackages.contains(taskList.get(i).getPackageName())) {
                        status.setInstalled(1);
                    } else {
                        status.setInstalled(0);
                    }

                    status.setRewardStatus(taskList.get(i).getRewardStatus());
                    storedTasks.add(status);
                } catch (Throwable ignored) {
                }
            }

            // An empty batch is never saved, and any failure ends the save silently.
            if(storedTasks.size() > 0) {
                TaskStatusStore.getInstance(appContext).saveAll(storedTasks);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Bit 2 keeps type 1, bit 4 keeps type 4 and bit 8 keeps type 3; other bits do not filter. For
     * example, feature 6 keeps types 1 and 4, feature 10 keeps types 1 and 3, feature 9 keeps only
     * type 3, and feature 1 leaves the list as it is.
     */
    private void filterTasks(TaskList taskList, int flag) {
        boolean notCompleted = false;
        boolean extraTask = false;
        boolean complete = false;

        try {
            if(taskList != null && !taskList.isEmpty()) {
                ArrayList filtered = new ArrayList();
                notCompleted = (flag & 2) != 0;
                extraTask = (flag & 4) != 0;
                complete = (flag & 8) != 0;

                for(int i = 0; i < taskList.size(); ++i) {
                    // The else-if chain adds each task at most once, even when several bits are
                    // set.
                    if(notCompleted && taskList.get(i).getType() == 1) {
                        filtered.add(taskList.get(i));
                    } else if(extraTask && taskList.get(i).getType() == 4) {
                        filtered.add(taskList.get(i));
                    } else if(complete && taskList.get(i).getType() == 3) {
                        filtered.add(taskList.get(i));
                    }
                }

                // If no task matches, the list is left unfiltered rather than emptied.
                if(!filtered.isEmpty()) {
                    taskList.replaceAll(filtered);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            // Runs in finally, so the result is logged even after an exception. Nothing is logged
            // when no filter bit is set.
            if(notCompleted || extraTask || complete) {
                StringBuilder filterTypeLabel = new StringBuilder();
                if(notCompleted) {
                    filterTypeLabel.append("not completed");
                }

                if(extraTask) {
                    // Labels are joined with " && ", so bits 2 and 8 give "not completed &&
                    // completed".
                    filterTypeLabel.append(filterTypeLabel.length() == 0?"":" && ").append("has extra task");
                }

                if(complete) {
                    filterTypeLabel.append(filterTypeLabel.length() == 0?"":" && ").append("completed");
                }

                Logger.debug(EncryptedStrings.filterResultMessage(), filterTypeLabel.toString(), taskList.size());
            }

        }

    }

    /**
     * A task is reported only when its open text is empty, its package is not yet in the store,
     * the app is installed on the device and its install status is 0. Each such package is
     * reported on its own with types 3 and 13 and value 1, the same types onTaskEvent handles. The
     * whole batch goes to InstallReporter once, in finally.
     */
    private void markInstalled(TaskList taskList){
        ArrayList reportData = null;
        List storedPackages = TaskStatusStore.getInstance(appContext).getPackageNames();

        try {
            for(int i = 0; i < taskList.size(); ++i) {
                TaskInfo ad = taskList.get(i);
                if(StringUtils.isEmpty(ad.getOpenText())) {
                    String pn = ad.getPackageName();

                    if(StringUtils.isEmpty(ad.getOpenText()) && (storedPackages == null || storedPackages.isEmpty() || !storedPackages.contains(pn)) && PackageUtils.isInstalled(appContext, pn) && ad.getInstallStatus() == 0) {
                        if(reportData == null) {
                            reportData = new ArrayList();
                        }

                        reportData.add(pn);
                        ReportDispatcher.getInstance().report(pn, 3, 1);
                        ReportDispatcher.getInstance().report(pn, 13, 1);
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                // Because this runs in finally, packages collected before a failure are still
                // reported.
                if(reportData != null && reportData.size() > 0) {
                    InstallReporter.report(appContext, reportData);
                }
            } catch (Throwable ignored) {
            }

            Logger.debug(EncryptedStrings.installCheckMessage(), taskList.size());
        }
    }

    /**
     * For example, detail id 42 gives the base URL followed by "/42.js". A RequestException from
     * the request propagates, but any failure after that is caught and yields null.
     */
    public AppDetailInfo getTaskDetail(TaskInfo taskInfo) throws RequestException {
        String url = new StringBuffer(512).append(AdPaths.detailBaseUrl()).append("/").append(taskInfo.getDetailId()).append(".js").toString();
        JSONObject rootObject = this.requestJson(url, EncryptedStrings.detailRequestLabel(), EncryptedStrings.detailRequestFailedMessage(), taskInfo.getPackageName());

        try {
            if(rootObject != null) {
                JSONObject dataObject = JsonUtils.getJsonObject(rootObject, "d", null);
                if(dataObject != null) {
                    String downloadUrl = JsonUtils.getString(dataObject, "url", "");
                    String versionName = JsonUtils.getString(dataObject, "pvn", "");
                    String iconUrl = JsonUtils.getString(dataObject, "s".trim() + "iu", "");
                    JSONArray imageUrlArray = JsonUtils.getJsonArray(dataObject, "liu", null);
                    // A missing "liu" array throws here, which ends the method with null.
                    String[] imageUrls = new String[imageUrlArray.length()];

                    for(int i = 0; i < imageUrlArray.length(); ++i) {
                        try {
                            // An entry that cannot be read as a string leaves its slot null.
                            imageUrls[i] = imageUrlArray.getString(i);
                        } catch (JSONException ignored) {
                        }
                    }

                    String detailHtml = JsonUtils.getString(dataObject, "desc", "");
                    String appSize = JsonUtils.getString(dataObject, "size", "");
                    String category = JsonUtils.getString(dataObject, "cat", "");
                    String developer = JsonUtils.getString(dataObject, "author", "");
                    String md5Code = JsonUtils.getString(dataObject, "md5code", "");
                    String lastEdit = JsonUtils.getString(dataObject, "last_edit", "");
                    AppDetailInfo appDetailInfo = new AppDetailInfo(taskInfo);
                    appDetailInfo.setDownloadUrl(downloadUrl);
                    appDetailInfo.setVersionName(versionName);
                    appDetailInfo.setIconUrl(iconUrl);
                    appDetailInfo.setScreenshots(imageUrls);
                    appDetailInfo.setDescription(detailHtml);
                    appDetailInfo.setSize(appSize);
                    appDetailInfo.setCategory(category);
                    appDetailInfo.setAuthor(developer);
                    appDetailInfo.setMd5(md5Code);
                    appDetailInfo.setLastEdit(lastEdit);
                    // The same cache check as during parsing, now using the detail's own url and
                    // md5.
                    this.markFileCached(taskInfo.getAdId(), downloadUrl, md5Code);
                    return appDetailInfo;
                }

                // Reached when "d" is missing. A null root returns null without this warning.
                Logger.warn(EncryptedStrings.detailDataMissingMessage());
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * 100 uses feature 6 and 101 uses feature 10. Any other channel is passed as the ad type, with
     * feature 9 in extra mode and 1 otherwise. reverse selects order 2, else 1. pageLimit goes as
     * the second argument and page as the fourth.
     */
    public TaskList getTasks(int channel, int page, boolean reverse) throws ParseException2, RequestException {
        TaskList taskList = null;
        int orderBy = reverse ? 2 : 1;
        switch (channel) {
            case LIST_MAIN:
                // Both named lists ask for ad type 1; only their feature bits differ.
                taskList = this.requestTasks(1, pageLimit, 1, page, orderBy, 1, 6);
                break;
            case LIST_EXTRA:
                taskList = this.requestTasks(1, pageLimit, 1, page, orderBy, 1, 10);
                break;
            default:
                int feature = extraMode ? 9 : 1;
                taskList = this.requestTasks(1, pageLimit, channel, page, reverse ? 2 : 1, 1, feature);
                break;
        }
        return taskList;
    }

    /**
     * Initialises the bootstrap as requestTasks does, then delegates the fetch to TaskFetcher with
     * OS type 1.
     */
    public FetchResult fetchAdConfig(int adType) throws ParseException2, RequestException {
        AppDetailBootstrap.init(appContext);
        TaskFetcher fetcher = new TaskFetcher(appContext, 1, adType);
        return fetcher.fetch();
    }

    /**
     * An AppWatcher failure is logged and does not undo SdkInitializer.start. A failure in start
     * itself propagates to the caller.
     */
    public void initSdk() {
        SdkInitializer.start(appContext);

        try {
            AppWatcher.start(appContext);
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    /**
     * A null callback only logs a warning, and nothing runs.
     */
    public void requestTasksAsync(int channel, TaskListCallback callback) {
        if(callback == null) {
            // callback is null

            Logger.warn(EncryptedStrings.nullTaskListCallbackMessage());
        } else {
            BackgroundExecutor.execute(new TaskListRequestRunnable(this, channel, callback));
        }

    }

    /**
     * removeCallbackById calls the same method with a null callback.
     */
    public void registerTaskCallback(int channel, TaskCallback callback) {
        AppInfoRequester.getInstance(appContext).checkStatus(channel, callback);
    }

    /**
     * Passes page 0, which asks for the first page.
     */
    public void requestListAsync(int channel, boolean reverse, ListCallback callback) {
        this.requestListAsync(channel, 0, reverse, callback);
    }

    /**
     * Asks for one page of the list; page counts from 1, and 0 (the form above) asks for the first.
     */
    public void requestListAsync(int channel, int page, boolean reverse, ListCallback callback) {
        if (callback == null) {
            // 回调为空
            Logger.warn(EncryptedStrings.nullListCallbackMessage());
        } else {
            BackgroundExecutor.execute(new ListRequestRunnable(this, channel, page, reverse, callback));
        }
    }

    /**
     * Passes a null callback to openTaskWithCallback.
     */
    public void openTask(Activity activity, AppDetailInfo taskInfo) {
        this.openTaskWithCallback(activity, taskInfo, null);
    }

    public void openTaskWithCallback(Activity activity, AppDetailInfo taskInfo, DownloadCallback callback) {
       DownloadManager.getInstance(appContext).handleAction(activity, taskInfo, callback);
    }

    /**
     * Wraps the TaskInfo in a new AppDetailInfo, without the detail fields that getTaskDetail
     * fills.
     */
    public void openTaskFromMeta(Activity activity, TaskInfo metaData) {
        this.openTaskWithCallback(activity, new AppDetailInfo(metaData), null);
    }

    public void openTaskFromMetaWithCallback(Activity activity, TaskInfo metaData, DownloadCallback callback) {
        this.openTaskWithCallback(activity, new AppDetailInfo(metaData), callback);
    }

    public void handleIntent(Intent intent) {
        AppBridge.handleIntent(appContext, intent);
    }

    /**
     * The ad id text comes from KeyValueCache, keyed by package name. Only types 3, 4 and 13
     * change anything, and every failure is swallowed.
     */
    @Override
    public void onTaskEvent(final String packageName, int type, int value) {
        try {
            String adIdText = KeyValueCache.getInstance().getStringValue(packageName);
            switch (type) {
                case 3:
                    KeyValueCache.getInstance().putIntValueByKey(adIdText, value);
                    break;
                case 4:
                    // Value 1 is stored as 0 and any other value as 1; for example, 0 or 2 both
                    // store 1.
                    if (value != 1) {
                        value = 1;
                    } else {
                        value = 0;
                    }

                    KeyValueCache.getInstance().putFourthIntValueByKey(adIdText, value);

                    try {
                        // If the ad id text is not numeric, the notification is skipped but the
                        // cache write above has already been done.
                        ListenerNotifier.getInstance().notifyListeners(Integer.parseInt(adIdText), 1);
                    } catch (Exception ignored) {
                    }
                    break;
                case 13:
                    // Unlike type 4, the value is stored unchanged and listeners are notified with
                    // 0.
                    KeyValueCache.getInstance().putSecondIntValueByKey(adIdText, value);

                    try {
                        ListenerNotifier.getInstance().notifyListeners(Integer.parseInt(adIdText), 0);
                    } catch (Exception ignored) {
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Uses the same call as registerTaskDetailCallback, but with a null callback.
     */
    public void clearTask(AppDetailInfo taskInfo) {
        AppInfoRequester.getInstance(appContext).requestAppDetail(taskInfo, null);
    }

    public void registerTaskDetailCallback(AppDetailInfo taskInfo, TaskCallback callback) {
        AppInfoRequester.getInstance(appContext).requestAppDetail(taskInfo, callback);
    }

    /**
     * A null listener only logs a warning; otherwise the detail loads on BackgroundExecutor.
     */
    public void loadMetaAsync(TaskInfo metaData, AppDetailListener listener) {
        if(listener == null) {
            Logger.warn(EncryptedStrings.nullDetailListenerMessage());
        } else {
            BackgroundExecutor.execute(new DetailLoadTask(this, metaData, listener));
        }

    }

    /**
     * removeMetaCallback makes the same call with a null callback.
     */
    public void registerMetaCallback(TaskInfo metaData, TaskCallback callback) {
        AppInfoRequester.getInstance(appContext).requestDetailData(metaData, callback);
    }

    public void registerListener(TaskListener listener) {
        try {
            ListenerNotifier.getInstance().addListener(listener);
        } catch (Throwable ignored) {
        }

    }

    public void setLogEnabled(boolean enabled) {
        DebugConfig.setLogEnabled(enabled);
    }

    /**
     * Returns false only for null or invalid metaData. Otherwise it sends an event carrying the
     * values the latest parseTasks stored in ServerState, records the click, shows the dialog and
     * returns true.
     */
    public boolean showRewardDialog(Activity activity, TaskInfo metaData) {
        if(metaData != null && metaData.isValid()) {
            RequestParams params = new RequestParams();
            params.setPath(AdPaths.rewardEventPath());
            params.setRsd(ServerState.getRsd());
            params.setE(ServerState.getE());
            params.setType(3);
            JSONObject extra = new JSONObject();
            JsonUtils.putInt(extra, "wa".trim() + "d".trim() + "id", metaData.getAdId());
            JsonUtils.putInt(extra, "en".trim() + "tc", 512);
            params.setExtra(extra.toString());
            ServerEventSender.send(appContext, params, 1);
            ClickRecorder.record(appContext, metaData.getPackageName(), params);
            RewardDialogData rewardInfo = new RewardDialogData();
            rewardInfo.packageName = metaData.getPackageName();
            rewardInfo.adId = String.valueOf(metaData.getAdId());
            rewardInfo.appName = metaData.getAppName();
            rewardInfo.points = String.valueOf(metaData.getPoints());
            rewardInfo.iconUrl = metaData.getIconUrl();
            rewardInfo.adText = metaData.getAdText();
            rewardInfo.taskSteps = metaData.getTaskSteps();
            rewardInfo.taskAlert = metaData.getTaskAlert();
            rewardInfo.taskOpen = metaData.getTaskOpen();
            rewardInfo.downloadUrl = metaData.getDownloadUrl();
            rewardInfo.pageUrl = metaData.getPageUrl();
            // The page URL fills both pageUrl and landingUrl.
            rewardInfo.landingUrl = metaData.getPageUrl();
            rewardInfo.fromReward = "1";
            RewardDialog dialog = new RewardDialog(activity, rewardInfo);
            dialog.show();
            return true;
        } else {
            Logger.warn(EncryptedStrings.invalidRewardTaskMessage());
            return false;
        }
    }

    /**
     * An exception during the package check is logged and treated as passing. The method returns
     * false only when the check or the registration returns false, and true otherwise, even after
     * a logged exception.
     */
    public boolean checkAndRegister(String pName) {
        try {
            if(!AppBridge.checkPackage(appContext, pName)) {
                Logger.warn(EncryptedStrings.checkFailedMessage());
                return false;
            }
        } catch (Throwable e) {
            Logger.exception(e);
        }

        try {
            if(this.listener == null) {
                this.listener = new LifecycleListener();
            }

            if(!LifecycleRegistry.getInstance().register(this.listener)) {
                Logger.warn(EncryptedStrings.registerFailedMessage());
                return false;
            }
        } catch (Throwable e) {
            Logger.exception(e);
        }

        return true;
    }

    /**
     * Listener removal and clearing the instance happen only when an instance exists, but the stop
     * calls always run. Each try block is separate, so a failure in one does not skip the next.
     * appContext keeps its value.
     */
    public void destroy() {
        try {
            if(instance != null) {
                DownloadManager.getInstance(appContext).removeListener(DownloadCallback.getInstance());
                ReportDispatcher.getInstance().removeListener(this);
                instance = null; // the next getInstance builds a new one and adds them again
            }

            SdkInitializer.stop(appContext);
            BackgroundService.stop(appContext);
        } catch (Throwable ignored) {
        }

        try {
            AppWatcher.stop();
        } catch (Exception e) {
            Logger.exception(e);
        }
        try {
            AppBridge.release(appContext);
            LifecycleRegistry.getInstance().unregister(listener);
            BroadcastHub.getInstance(appContext).clear();
            BroadcastHub.getInstance(appContext).unregister(OfferReceiver.getInstance());
        } catch (Throwable e) {
            Logger.exception(e);
        }

    }

    /**
     * Values below 1 are ignored and values of 80 or more become 80. For example, 0 changes
     * nothing, 50 stays 50 and 120 becomes 80.
     */
    public void setPageLimit(int limit) {
        if (limit >= 1) {
            if (limit >= 80) {
                limit = 80;
            }

            pageLimit = limit;
        }

    }

    /**
     * Uses the same call as registerMetaCallback with a null callback.
     */
    public void removeMetaCallback(TaskInfo metaData) {
        AppInfoRequester.getInstance(appContext).requestDetailData(metaData, null);
    }

    public void unregisterListener(TaskListener listener) {
        try {
            ListenerNotifier.getInstance().removeListener(listener);
        } catch (Throwable ignored) {
        }

    }

    public boolean checkNetwork(boolean flag) {
        return NetworkHelper.isNetworkAllowed(appContext, flag);
    }

    /**
     * Uses the same checkStatus call as registerTaskCallback with a null callback.
     */
    public void removeCallbackById(int id) {
        AppInfoRequester.getInstance(appContext).checkStatus(id, null);
    }

    public void setExtraMode(boolean extraMode) {
        // Static, so the change applies to every later getTasks call on any instance.
        OfferManager2.extraMode = extraMode;
    }

    public boolean isLogEnabled() {
        return DebugConfig.isLogEnabled();
    }

    public String getUserId() {
        return AppBridge.getUserId(appContext);
    }

    /**
     * Returns null unless ServerState already holds both values from parseTasks. Request failures
     * are logged and also give null.
     */
    public RewardRange getRewardRange() {
        RewardRange rewardRange = null;
        RequestParams params = new RequestParams();

        String pName = ServerState.getRsd();
        String keyWord = ServerState.getE();
        if (StringUtils.isEmpty(pName) || StringUtils.isEmpty(keyWord)) {
            return rewardRange;
        }
        params.setRsd(pName);
        params.setE(keyWord);
        params.setPath(AdPaths.rewardRangePath());
        params.setType(3);
        String url = UrlBuilder.buildUrl(appContext, params);
        JSONObject body = null;
        try {
            body = this.requestJson(url, EncryptedStrings.rewardRangeRequestLabel(), EncryptedStrings.rewardRangeRequestFailedMessage());
        } catch (Throwable e) {
            Logger.exception(e);
        }

        if(body != null) {
            try {
                int code = JsonUtils.getInt(body, "c", -1);
                if(code != 0) {
                    Logger.warn(EncryptedStrings.rewardRangeErrorMessage(), code);
                } else {
                    JSONObject dataRoot = JsonUtils.getJsonObject(body, "d", null);
                    int min = JsonUtils.getInt(dataRoot, "it", 0);
                    int max = JsonUtils.getInt(dataRoot, "il", 0);
                    // Equal bounds are accepted. For example, "it" 10 and "il" 50 give a range of
                    // 10 to 50, while 50 and 10 are rejected with a warning.
                    if(min > max) {
                        Logger.warn(EncryptedStrings.invalidRewardRangeMessage());
                    } else {
                        rewardRange = new RewardRange(min, max);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return rewardRange;
    }

    @Deprecated
    public TaskList getTaskList() throws ParseException2, RequestException {
        // Same as getTasks(LIST_MAIN, 0, true): first page, order 2, feature 6.
        return this.getTasks(LIST_MAIN, 0, true);
    }

    public boolean isExtraMode() {
        return extraMode;
    }
}
