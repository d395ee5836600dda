/*
 * Gives the app one entry point for every server call. It is a lazily created singleton that
 * implements NetworkInterface by forwarding each method, with its arguments unchanged, to a
 * VolleyHttpClient built from the application context. Callers obtain it through getInstance, pass
 * request parameters and a NetworkCallBack, and receive results only through that callback. No
 * method here adds logic of its own, so changing the transport means changing only the assignment
 * in the constructor.
 */
package com.dm.hz.net;

import android.content.Context;

import com.dm.hz.net.enums.JudgeType;

import java.util.Map;

/**
 * It implements the same interface it delegates to, so any caller can hold it wherever a
 * NetworkInterface is expected.
 */
public class NetworkController implements NetworkInterface{
	private static NetworkController mNetworkController;

	/**
	 * The only state in this class. It is set once in the constructor and never replaced, so every
	 * request from every caller goes through the same client.
	 */
	private NetworkInterface mNetworkInterface;

	/**
	 * Receives the application context from getInstance, so the client never holds an activity.
	 */
	private NetworkController(Context context) {
		mNetworkInterface = new VolleyHttpClient(context);
	}

	/**
	 * Synchronized so that threads racing on the first call cannot build two clients. After the
	 * first call, the context argument is only used to reach the existing instance.
	 */
	public synchronized static NetworkController getInstance(Context context) {
		if (mNetworkController == null)
			mNetworkController = new NetworkController(context.getApplicationContext());

		return mNetworkController;
	}

	@Override
	public void config(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.config(params, networkCallBack);
	}	

	@Override
	public void login(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.login(params, networkCallBack);
	}

	@Override
	public void register(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.register(params, networkCallBack);
	}

	@Override
	public void getSign(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getSign(params, networkCallBack);
	}

	@Override
	public void getOfferList(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getOfferList(networkCallBack);
	}

	@Override
	public void getDefaultOfferList(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getDefaultOfferList(networkCallBack);
	}

	@Override
	public void getExchangeList(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getExchangeList(networkCallBack);
	}

	@Override
	public void charge(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.charge(params, networkCallBack);
	}

	@Override
	public void getExpend(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getExpend(networkCallBack);
	}

	@Override
	public void getInCome(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getInCome(networkCallBack);
	}

	/**
	 * The task url and the kind of feedback in type are passed through exactly as given.
	 */
	@Override
	public void judge(String url,JudgeType type,NetworkCallBack networkCallBack)
	{
		mNetworkInterface.judge(url,type,networkCallBack);
	}

	@Override
	public void userInfoUpdate(Map<String, String> params, NetworkCallBack networkCallBack) {
		mNetworkInterface.userInfoUpdate(params, networkCallBack);		
	}

	@Override
	public void getPoints(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getPoints(networkCallBack);
	}

	/**
	 * ReportController calls this with a null networkCallBack. Whatever handles a report must
	 * therefore work without a callback, and the caller never learns the outcome.
	 */
	@Override
	public void report(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.report(params, networkCallBack);
	}

	@Override
	public void update(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.update(networkCallBack);
	}

	@Override
	public void getBanner(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getBanner(networkCallBack);
	}

	@Override
	public void draw(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.draw(networkCallBack);
	}

	@Override
	public void getUserinfo(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getUserinfo(networkCallBack);		
	}

	@Override
	public void updatePassword(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.updatePassword(params, networkCallBack);
	}

	@Override
	public void resetPassword(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.resetPassword(params, networkCallBack);
	}

	@Override
	public void getTasks(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getTasks(networkCallBack);
	}

	@Override
	public void validateSign(Map<String, String> params, NetworkCallBack networkCallBack) {

		mNetworkInterface.validateSign(params, networkCallBack);
	}

	@Override
	public void newSign(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.newSign(params, networkCallBack);		
	}

	@Override
	public void getHongBao(Map<String, String> params, NetworkCallBack networkCallBack) 
	{
		mNetworkInterface.getHongBao(params, networkCallBack);		
	}

	@Override
	public void invited(Map<String, String> params, NetworkCallBack networkCallBack) 
	{
		mNetworkInterface.invited(params, networkCallBack);	
	}

	@Override
	public void inviteInfo(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.inviteInfo(networkCallBack);		
	}

	@Override
	public void drawv2(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.drawv2(params, networkCallBack);		
	}

	@Override
	public void defreesze(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.defreesze(params,networkCallBack);		
	}

	@Override
	public void getMoreActivity(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getMoreActivity(networkCallBack);		
	}

	@Override
	public void getSuperTask(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getSuperTask(networkCallBack);
	}

	@Override
	public void getCommonActivity(NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getCommonActivity(networkCallBack);
	}

	@Override
	public void getReward(Map<String, String> params, NetworkCallBack networkCallBack)
	{
		mNetworkInterface.getReward(params, networkCallBack);
	}
}
