/*
 * Carries the state of one download as a serializable bean: what is fetched and from where, where
 * it is saved, how far it has got, and app details that parallel several columns of the download
 * table. Every accessor reads or stores a single field with no checks, so callers must keep fields
 * such as size and downloaded bytes consistent. The defaults describe an unset task: id and
 * completion time start at -1; status, size and progress start at 0; and priority starts at 1. The
 * package name, download URL, save path and tag start as null.
 */
package cn.zendezo.model;

import java.io.Serializable;

/**
 * 下载任务类
 *
 */
public class DownloadTask implements Serializable {

    /**
     * This value is fixed so that serialized tasks still deserialize after compatible field
     * changes. Changing it makes tasks written earlier unreadable.
     */
    private static final long serialVersionUID = 4178207691024139071L;

    /**
     * 任务ID
     */
    private long taskId = -1;

    /**
     * 应用名称
     */
    private String appName = "";

    /**
     * 包名
     */
    private String packageName;

    /**
     * 版本号
     */
    private int versionCode;

    /**
     * 下载时间
     */
    private String downloadTime = "";

    /**
     * 下载状态
     */
    private int downloadStatus = 0;

    /**
     * 完成时间
     */
    private long completeTime = -1;

    /**
     * 下载Logo
     */
    private String logoUrl = "";

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 本地文件名
     */
    private String fileName = "";

    /**
     * 存储路径
     */
    private String savePath;

    /**
     * 文件大小
     */
    private long size = 0;

    /**
     * 下载权重
     */
    private int priority = 1;

    /**
     * 已经下载的大小
     */
    private long downloadedBytes = 0;

    /**
     * 是否更新app
     */
    private int isUpdate;

    /**
     * 标识
     */
    private String tag;

    /**
     * 控制app下载完成是否自动安装
     */
    private int autoRun;

    /**
     * 启动端口
     */
    private int launchPort;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getAutoRun() {
        return autoRun;
    }

    public void setAutoRun(int autoRun) {
        this.autoRun = autoRun;
    }

    public int getLaunchPort() {
        return launchPort;
    }

    public void setLaunchPort(int launchPort) {
        this.launchPort = launchPort;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getSize() {
        return size;
    }

    /**
     * The size is 0 until it is set, so a progress ratio computed against it must guard against
     * dividing by zero.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * The status is a plain int with a default of 0. Its codes are chosen by callers and not
     * checked here.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package name starts as null, so code that compares it must handle an unset task.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * This value is not clamped to the size, so a caller can store more bytes than the file's
     * total.
     */
    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * The save path has no default and may stay null, unlike the file name, which starts as an
     * empty string.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
