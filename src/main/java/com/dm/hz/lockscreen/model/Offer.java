/*
 * Offer-wall entry filled from JSON by Gson. parserList reads the "list" field of a response
 * object into offers, while parser maps an entire response string onto a single offer.
 */
package com.dm.hz.lockscreen.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分墙Offer数据对象类
 *
 */
public class Offer extends BaseResource {

    private static final long serialVersionUID = 1L;

    public int type; // 应用类型

    public double point;// 点数
    public String name;// 应用名称
    public String desc;// 详细描述
    public String brief_desc;// 简短描述
    public String logo;// 图标图片路径
    public String screenshot;// 应用截图路径
    public String background;// 详情背景图路径
    public String url;// 应用地址
    public String pkg;// 应用包名
    public String ver; // 应用版本
    public String size;// 应用大小

    public long time_get;
    public int time_interval;
    public int time_fragment;

    public long life_cycle;// 生命周期
    public String tasks;// 任务说明

    public String tr;
    public String text_color;// 文字颜色
    public String button_text;// 按钮文字

    public static List<Offer> parserList(String rsp) {
        try {
            JSONObject jo = new JSONObject(rsp);
            // optString yields an empty string when "list" is absent, which leads to the null
            // return.
            String str_list = jo.optString("list");
            if (!TextUtils.isEmpty(str_list)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<Offer> type, so Gson
                // builds Offer elements instead of maps.
                Type type = new TypeToken<List<Offer>>() {
                }.getType();
                return gson.fromJson(str_list, type);
            }
        } catch (Exception e) {
        }
        // Null covers both a missing list and any parse failure, so callers must check for it.
        return null;
    }

    public static Offer parser(String rsp) {
        Gson gson = new Gson();
        // Unlike parserList, malformed JSON here throws to the caller.
        return gson.fromJson(rsp, Offer.class);
    }

}
