/*
 * Holds shared string constants: process names, the preference key for the login token, event tags
 * for reporting, request parameter names with their fixed values, and the manifest meta-data key
 * that AboutActivity reads. All are compile-time constants, so callers get the literal inlined.
 * Changing a value needs a rebuild of every user, while renaming a constant leaves the strings in
 * use unchanged.
 */
package com.dm.hz;

public class HZConstants {

    public static final String Process_Name_Screen = "com.dm.hz";
    /**
     * Same name as Process_Name_Screen plus a colon suffix, the form Android uses for a process
     * private to the app.
     */
    public static final String Process_Name_Angel = "com.dm.hz:service2";

    /**
     * Key under which HZApplication stores the token in setToken and reloads it in getToken.
     */
    public static final String USER_TOKEN = "user_token";

    public static final String REQUEST_DECODEFAIL = "request_decodefail";//解密失败
    public static final String REQUEST_ORIDFAIL = "request_oridfail";//orid发送失败
    public static final String REQUEST_JSONERR = "request_jsonerr";//json异常
    
    public static final String WALL_PRESENT = "wall_present";//积分墙展示
    public static final String WALL_CLOSE = "wall_close";//积分墙关闭
    public static final String LANDING_ENTRANCE = "landing_entrance";//原生落地页入口 
    public static final String LANDING_CLOSE = "landing_close";//原生落地页关闭
    public static final String DOWNLOAD_START = "download_start";//开始下载
    public static final String DOWNLOAD_FINISH = "download_finish";//下载完成
    public static final String INSTALL_FINISH = "install_finish";//安装完成
    public static final String INSTALL_SUCCESS = "install_success";//安装成功
    public static final String LAUNCH_FINISH = "launch_finish";//启动完成
    public static final String LAUNCH_FAILED = "launch_failed";//启动失败
    public static final String DOWNLOAD_FAILED = "download_failed";//下载失败
    public static final String RESP_CONFIGERR = "resp_configerr";//配置接口返回为null
    public static final String RESP_CONFIGPARSEERR = "resp_configparseerr";//配置接口返回json解析异常
    public static final String REQUEST_RESPNULL = "request_respnull"; //上报返回消息为空
    public static final String REPORT_SENDSUCCESS = "report_success";//上报消息成功
    public static final String REPORT_SENDFAIL = "report_fail";//上报消息失败
    public static final String REPORT_TYPE = "type";
    public static final String ITEM_CLICKED = "item_clicked"; //当item点击时，存在应用名，包地址，类型，应用状态
    public static final String TASK_LAUNCH = "task_launch"; //任务启动时回传的任务目标地址
    public static final String TEMPLATE_FILENOTEXIST = "template_filenoexist";//魔板文件丢失时回传文件路径
    public static final String TEMPLATE_DOWNLOADFAIL = "template_downloadfail";//下载模板失败时回传下载路径
    public static final String SHOW_LIST = "show_list"; //弹窗展示时回传展示的应用名列表
    public static final String TIMER_DONE = "timer_done"; //回传下载完成的应用名
    public static final String TIMER_NOTDONE = "timer_notdone"; //回传下载未完成的应用名
    /**
     * Value and name differ here, as they do for REPORT_SENDSUCCESS, REPORT_SENDFAIL and
     * TEMPLATE_FILENOTEXIST, so search by the value when tracing one of these tags.
     */
    public static final String COUNTER_SHOWLIST = "open_offerwall"; // 任务中心-页面可见时
    public static final String AUTO_START = "auto_start"; // 开机或app启动时，发送该监控，用于统计
    public static final String TIMER_ADDLIST = "timer_addlist"; // 添加完队列之后，发送该监控，用于统计
    public static final String TIMER_SCHEDULE = "timer_schedule"; // 轮询开始时，发送该监控，用于统计
    public static final String TIMER_PKGNOEXIST = "timer_pkgnoexist"; // 当前pkg不存在，发送该监控，用于统计
    
    /**
     * Meta-data name looked up through AppUtils.getMetaData when the About logo is tapped twice
     * within 500 ms.
     */
    public static final String META_DATA = "DM_CHANNEL_ID";
    
    /**
     * 预留字段参数设置
     */
    public static final String CID = "cid";
    public static final String SID = "sid";
    public static final String USERID = "userid";
    public static final String ORID = "orid";
    
    /**
     * 任务列表入参
     */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    public static final String AES_MSG = "msg";
    public static final String AES_SDK = "sdk";
    public static final String AES_SV = "sv";
    public static final String AES_PRV = "prv";
    
    public static final String AES_SV_VALUE = "010000";
    /**
     * Versions are kept as strings so leading zeros survive; parsing "010000" as an int would give
     * 10000.
     */
    public static final String AES_SDK_VALUE = "20";//sdk版本号
    public static final String AES_PRV_VALUE = "2";
    
    public static final String SDK_VERSION = "020202";
    /**
     * Shares the value "sv" with AES_SV, so the two are interchangeable as strings.
     */
    public static final String SDKVERSION = "sv";
    
    /**
     * 锁屏过滤包名
     */
    public static final String IPB = "ipb";
    
    /**
     * 只可用锁屏web积分墙url带入
     */
    public static final String CIS = "cis";
    
    
    /**
     * 可用任务中心通用积分墙url带入
     */
    public static final String DMID = "dmid";
    
    /**
     * 渠道号参数
     */
    public static final String CHANNEL = "channel";

    //锁屏接口传的参数
    public static final String LRD = "lrd";
    public static final String BONUS = "bonus";
    public static final String TS = "ts";
    public static final String C = "c";
    /**
     * One string of three comma-separated tokens with no spaces; nothing here splits it.
     */
    public static final String C_VALUE = "DOWNLOAD,NOTR,TASKS";
}
