/*
 * Lists report event kinds. Each kind carries a wire string returned by getType, a description,
 * and a numeric code from 0 to 4 that follows declaration order.
 */
package com.dm.hz.net.enums;

public enum ReportType {

    RT_ShowAd("show_ad","广告展现",0),
    RT_DownLoad_Start("download_start","下载开始",1),
    RT_Task_Launch("task_launch","深度任务的进入应用",2),
    RT_DownLoad_Finish("download_finish","下载完成",3),
    RT_CLICK_AD("click_ad","左划时发送点击事件",4);

    private String type;
    private String desc;
    private int code;

    ReportType(String type, String desc,int code) {
        this.desc = desc;
        this.type = type;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
