/*
 * Sends each NetworkInterface call as a Volley POST whose parameters all travel in the URL query
 * string, and hands the decoded reply to a NetworkCallBack. Each endpoint method joins an API
 * constant, "?", and a query string from NetworkUtility.getUrlParams, then passes the URL to
 * addQueue. addQueue puts a StringRequest on the single RequestQueue made in the constructor. On
 * success the reply's "msg" field is decoded through NetworkUtility.decodingAES and passed to
 * back.response; any failure reaches back.error with code 0. Callbacks arrive asynchronously,
 * after the endpoint method has returned.
 */
package com.dm.hz.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.utils.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VolleyHttpClient implements NetworkInterface {

    /**
     * Created once per instance, so every request from this client shares one queue and its worker
     * threads.
     */
    private RequestQueue queue;
    /**
     * Kept for NetworkUtility, which needs it both to build query strings and to decode replies.
     */
    Context mContext;
    public VolleyHttpClient(Context context) {
        queue = Volley.newRequestQueue(context);
        mContext = context;
    }

    /**
     * No body parameters are supplied to the StringRequest, so the POST carries everything in the
     * URL's query string. A null callback is allowed: the request is still sent and its result is
     * dropped.
     */
    private void addQueue(final String url,final NetworkCallBack back)
    {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON object throws here and ends in the catch below. A
                    // missing "msg" key does not throw here, because optString returns a default
                    // value.
                    JSONObject object = new JSONObject(response);
                    // the payload in "msg" is encrypted
                    String msg = object.optString("msg");
                    String result = NetworkUtility.decodingAES(mContext,msg);
                    if(null!=back)
                    back.response(result);
                }catch (Exception e){
                    // Decoding or parsing failures use the same code 0 as transport failures, so
                    // callers can tell them apart only by the message, which may be null.
                    if(null!=back)
                    back.error(0,e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport-level failures are mapped to a short fixed message by parserNetError.
                if(null!=back)
                back.error(0,parserNetError(url,error));
            }
        });
        queue.add(request);
    }

    /**
     * The instanceof checks run in order and the first match wins. Subclasses of NetworkError,
     * such as Volley's NoConnectionError, get the network message. Any other VolleyError, for
     * example an auth failure, falls to the last branch.
     */
    final String parserNetError(String url, VolleyError error) {
        String result = "";
        if (error instanceof ParseError) {
            // A ParseError's own message is shown when present; otherwise a fixed fallback text is
            // used.
            if (!TextUtils.isEmpty(error.getMessage())) {
                result = error.getMessage();
            } else {
                result = "获取数据失败";
            }
        } else if (error instanceof ServerError) {
            result = "服务器错误";
        } else if (error instanceof NetworkError) {
            result = "网络错误";
        } else if (error instanceof TimeoutError) {
            result = "连接超时";
        } else {
            result = "连接异常";
        }

        return result;
    }



    @Override
    public void config(Map<String, String> params, NetworkCallBack back) {
        // The caller's map is turned into the query string by getUrlParams together with the
        // context; the map is not copied into a request body.
        addQueue(API.config+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void login(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.login+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void register(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.register+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getSign(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.Sign+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getOfferList( NetworkCallBack back) {
        // Passes null params, so the query holds only what getUrlParams derives from mContext.
        addQueue(API.list+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getDefaultOfferList(NetworkCallBack back) {
        addQueue(API.list_default+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getExchangeList(NetworkCallBack back) {
        addQueue(API.exchange_list+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void charge(Map<String, String> params, NetworkCallBack back) {
        // charge posts to the exchange endpoint, not to an endpoint named after itself.
        addQueue(API.exchange+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getExpend(NetworkCallBack back) {
        addQueue(API.exchange_bill+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getInCome(NetworkCallBack back) {
        addQueue(API.exchange_income+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void judge(String pkg, JudgeType type, NetworkCallBack back) {
        // The map is built here from the arguments, so callers supply only the package and the
        // type.
        Map<String,String>params = new HashMap<String,String>();
        params.put("tr" , pkg);
        // The enum code is turned into a decimal string, e.g. code 2 becomes "2".
        params.put("judge_type" , ""+type.getCode());
        addQueue(API.judge+"?"+NetworkUtility.getUrlParams(mContext,params),back);

    }

    @Override
    public void userInfoUpdate(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.userInfoUpdate+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getPoints(NetworkCallBack back) {
        addQueue(API.points+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void report(Map<String, String> params, NetworkCallBack back) {
        // report alone builds its plain query with Utility.getHttpParamsStr instead of
        // NetworkUtility.getUrlParams.
        addQueue(API.report+"?"+ Utility.getHttpParamsStr(params),back);
    }

    @Override
    public void update( NetworkCallBack back) {
        addQueue(API.update+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void draw(NetworkCallBack back) {
        addQueue(API.draw+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getBanner(NetworkCallBack back) {
        addQueue(API.banner+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getUserinfo(NetworkCallBack back) {
        addQueue(API.userinfo+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void updatePassword(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.update_password+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void resetPassword(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.reset_password+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getTasks(NetworkCallBack back) {
        addQueue(API.tasks+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void validateSign(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.validate_sign+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void newSign(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.sign_new+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getHongBao(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.get_hongbao+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void invited(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.invited+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void inviteInfo(NetworkCallBack back) {
        addQueue(API.inviteInfo+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void drawv2(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.drawv2+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void defreesze(Map<String, String> params, NetworkCallBack back) {
        addQueue(API.defreesze+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }

    @Override
    public void getMoreActivity(NetworkCallBack back) {
        addQueue(API.more_activity+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getSuperTask(NetworkCallBack back) {
        addQueue(API.super_task+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getCommonActivity(NetworkCallBack back) {
        addQueue(API.common_activity+"?"+NetworkUtility.getUrlParams(mContext,null),back);
    }

    @Override
    public void getReward(Map<String, String> params, NetworkCallBack back) {
        // getReward posts to the settle endpoint.
        addQueue(API.settle+"?"+NetworkUtility.getUrlParams(mContext,params),back);
    }
}
