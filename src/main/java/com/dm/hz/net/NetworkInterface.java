/*
 * Declares every server request the app makes as a void method that delivers its result
 * asynchronously through a NetworkCallBack. Methods that take a Map carry request-specific fields,
 * while the others need nothing beyond the callback.
 */
package com.dm.hz.net;

import com.dm.hz.net.enums.JudgeType;

import java.util.Map;

/**
 * NetworkController and VolleyHttpClient both implement this interface, so adding a request means
 * adding it to both.
 */
public interface NetworkInterface
{

	// 初始化
	public void config(Map<String, String> params, NetworkCallBack networkCallBack);

	// 登录
	public void login(Map<String, String> params, NetworkCallBack networkCallBack);

	// 注册
	public void register(Map<String, String> params, NetworkCallBack networkCallBack);

	// 签到
	public void getSign(Map<String, String> params, NetworkCallBack networkCallBack);

	// 获取任务列表
	public void getOfferList(NetworkCallBack networkCallBack);

	// 获取任务列表默认
	public void getDefaultOfferList(NetworkCallBack networkCallBack);

	// 获取商城的商品列表
	public void getExchangeList(NetworkCallBack networkCallBack);

	// 提交订单和获取抽卡信息
	public void charge(Map<String, String> params, NetworkCallBack networkCallBack);

	// 账单
	public void getExpend(NetworkCallBack networkCallBack);

	// 收入情况
	public void getInCome(NetworkCallBack networkCallBack);

	// 下载、安装任务反馈
	public void judge(String url, JudgeType type, NetworkCallBack networkCallBack);

	// 更新头像、昵称、性别等
	public void userInfoUpdate(Map<String, String> params, NetworkCallBack networkCallBack);

	// 读取新手任务列表
	public void getPoints(NetworkCallBack networkCallBack);

	// 上报接口
	public void report(Map<String, String> params, NetworkCallBack networkCallBack);

	/**
	 * Takes no parameters, so any update check sends only what the implementation adds itself.
	 */
	public void update(NetworkCallBack networkCallBack);

	/**
	 * Unlike drawv2, this variant takes no parameters.
	 */
	public void draw(NetworkCallBack networkCallBack);

	public void getBanner(NetworkCallBack networkCallBack);

	public void getUserinfo(NetworkCallBack networkCallBack);

	/**
	 * updatePassword and resetPassword are separate requests, and each receives its own field map.
	 */
	public void updatePassword(Map<String, String> params, NetworkCallBack networkCallBack);

	public void resetPassword(Map<String, String> params, NetworkCallBack networkCallBack);

	public void getTasks(NetworkCallBack networkCallBack);

	/**
	 * validateSign and newSign each take a field map, and their results arrive only through the
	 * callback.
	 */
	public void validateSign(Map<String, String> params, NetworkCallBack networkCallBack);

	public void newSign(Map<String, String> params, NetworkCallBack networkCallBack);

	public void getHongBao(Map<String, String> params, NetworkCallBack networkCallBack);

	public void invited(Map<String, String> params, NetworkCallBack networkCallBack);

	public void inviteInfo(NetworkCallBack networkCallBack);

	public void drawv2(Map<String, String> params, NetworkCallBack networkCallBack);

	public void defreesze(Map<String, String> params, NetworkCallBack networkCallBack);

	public void getMoreActivity(NetworkCallBack networkCallBack);

	public void getSuperTask(NetworkCallBack networkCallBack);

	public void getCommonActivity(NetworkCallBack networkCallBack);

	/**
	 * Like every method here, this returns nothing; success or failure reaches the caller only
	 * through networkCallBack.
	 */
	public void getReward(Map<String, String> params, NetworkCallBack networkCallBack);
}
