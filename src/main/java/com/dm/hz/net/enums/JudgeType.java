/*
 * Four fixed judge types, each pairing the string sent under "judge_type" with a Chinese label and
 * a numeric code. Callers read them through getType, getDesc and getCode; nothing changes them at
 * run time.
 */
package com.dm.hz.net.enums;

/**
 * The judge types sent under "judge_type". Download, deep and landing follow the offer types 1, 2
 * and 3 they judge; sliding (opening or clicking an offer) takes the next code.
 */
public enum JudgeType {

    JudgeTypeDown("down","下载任务",1),
    JudgeTypeDeep("deep","深度任务",2),
    JudgeTypeLanding("landing","落地页任务",3),
    JudgeTypeSliding("sliding","滑动打开任务",4);

    private String type;
    private String desc;
    private int code;

    JudgeType(String type, String desc,int code) {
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
