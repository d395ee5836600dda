/*
 * Collects every server address the app calls as public static strings. Service endpoints are
 * concatenated from origin and base_url when the class is first loaded, so they all point at the
 * one server chosen by the hz.server system property. The help, privacy, rule and invitation pages
 * use fixed absolute addresses that the property does not move. The report endpoint alone is built
 * directly on origin, under /rp rather than /a/.
 */
package com.dm.hz.net;

/**
 * No field is final, so any code may reassign one at runtime. Such a change affects only that one
 * field, because every other address was already built as its own string when the class loaded.
 */
public class API
{

    // 服务器地址: the system property "hz.server" points the app at another server
    public static String origin = System.getProperty("hz.server", "http://api.example");

    public static String base_url = origin + "/a/";

    // 登录
    public static String login = base_url + "sos/login";
    // 初始化
    public static String config = base_url + "sos/config";
    // 签到
    public static String Sign = base_url + "sos/Sign";
    // 用户资料修改
    public static String userInfoUpdate = base_url + "sos/userInfoUpdate";
    // 注册
    public static String register = base_url + "sos/register";
    // 获取任务列表
    public static String list = base_url + "sos/list";
    // 获取任务列表(新版)
    public static String tasks = base_url + "sos/tasks";
    // 获取默认任务列表
    public static String list_default = base_url + "sos/source";
    // 获取商品列表
    public static String exchange_list = base_url + "exchange/list";
    // 账单
    public static String exchange_bill = base_url + "exchange/bill";
    // 收入情况
    public static String exchange_income = base_url + "exchange/incomev2";
    // 兑换
    public static String exchange = base_url + "exchange/exchange";
    // 帮助
    public static String help = "http://static.example/app/help.html";
    // 隐私相关
    public static String privacypolicy = "http://static.example/app/privacypolicy.html";
    // 任务反馈
    public static String judge = base_url + "sos/judge";
    // 新手任务
    public static String points = base_url + "sos/points";
    // 默认落地页
    public static String default_landing_url = "http://static.example/app/appdefaultbg.html";
    // 默认主页
    public static String guide_left = "http://static.example/app/guide_left.html";
    // 上报接口
    public static String report = origin + "/rp";
    // 升级
    public static String update = base_url + "sos/update";
    // 抽奖任务
    public static String draw = base_url + "sos/draw";
    // 抽奖新版任务
    public static String drawv2 = base_url + "sos/drawv2";
    // app内部的推荐任务列表
    public static String banner = base_url + "sos/banner";
    // 用户信息获取
    public static String userinfo = base_url + "sos/userinfo";
    // 更新密码
    public static String update_password = base_url + "sos/updatePassword";
    // 重置密码
    public static String reset_password = base_url + "user/passwordReset";
    // 邀请
    public static String invite = "http://static.example/app/promote/download/invite_rebate/index.html";
    // 验证签名
    public static String validate_sign = base_url + "user/validateSign";
    // 打开红包
    public static String sign_new = base_url + "user/sign";
    // 领取红包
    public static String get_hongbao = base_url + "sos/gift";
    // 邀请规则
    public static String invited = base_url + "sos/invited";
    // 邀请界面信息
    public static String inviteInfo = base_url + "exchange/divide";
    // 邀请码规则
    public static String get_kouling = "http://static.example/app/promote/redpocket/intro.html";
    // 信用值查询
    public static String defreesze = base_url + "sos/defreeze";
    // 冻结规则
    public static String get_freezeling = "http://static.example/app/rule_freeze.html";
    // 禁用规则
    public static String get_forbidling = "http://static.example/app/rule_forbid.html";
    // 功略
    public static String gongluo = "http://www.home.example/usertips.html";
    // 更多任务页面
    public static String more_activity = base_url + "activity/list";
    // 简单任务
    public static String super_task = base_url + "sos/supertasks";
    // 普通活动列表
    public static String common_activity = base_url + "activity/commonActivity";
    // 领取
    public static String settle = base_url + "activity/settle";
}
