/*
 * Carries a user's profile fields, built from a server reply that wraps the user object under
 * "info"; Gson fills the public fields by matching JSON key names.
 */
package com.dm.hz.user.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UserInfo extends BaseResource {

    /**
     * 性别
     */
    public int sex;
    /**
     * 出生日期(yyyyMMdd)
     */
    public String birthday;
    /**
     * 手机号
     */
    public String phone_num;
    /**
     * 大师标记
     */
    public int master;
    /**
     * 礼品代码
     */
    public String gift_code;
    /**
     * 推荐人
     */
    public String presenter;
    private static final long serialVersionUID = 1L;

    /**
     * Any failure returns null: the reply is not JSON, "info" is missing or empty, or Gson fails;
     * all exceptions are swallowed. Example: {"info":{"sex":1}} gives optString "{\"sex\":1}",
     * which parses to a UserInfo with sex 1.
     */
    public static UserInfo parser(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String value = json.optString("info");
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                return gson.fromJson(value, UserInfo.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
