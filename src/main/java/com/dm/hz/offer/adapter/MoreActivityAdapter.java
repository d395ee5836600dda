/*
 * Claims activity rewards from a list: tapping a row's claim area posts the activity id to the
 * reward endpoint and shows a loading dialog. On success the adapter marks the activity as claimed
 * and refreshes the list. The isLoading flag, shared by the click handler and both network
 * callbacks, lets only one claim run at a time, and both the success and error paths clear it and
 * dismiss the dialog.
 */
package com.dm.hz.offer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreActivityAdapter extends ResListAdapter
{
	
	public boolean isLoading = false;
	LoadingDialog mLoadingDialog;
	
	public MoreActivityAdapter(Activity context, List<BaseResource> lists)
	{
		super(context, lists);
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setTitle("正在领取");
	}
	
	@Override
	public View.OnClickListener[] getClickListences()
	{
		return new View.OnClickListener[]
			{ new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dealClickListener(v);
					}
				} };
	}
	
	final void dealClickListener(View v)
	{
		if (v.getTag() != null)
		{
			final CommonActivite tag = (CommonActivite) v.getTag();
			// Taps during a pending claim are dropped, not queued.
			if (!isLoading)
			{
				// 未完成或已领取直接返回
				if (tag.status == 1 || tag.status == 3)
				{
					return;
				}
				// The flag is set before the request so that a second tap arriving before the
				// callback is ignored.
				isLoading = true;
				mLoadingDialog.show();
				
				Map<String, String> postMap = new HashMap<String, String>();
				postMap.put("activity_id", "" + tag.id);
				
				NetworkController.getInstance(mContext).getReward(postMap, new NetworkCallBack()
				{
					
					@Override
					public void response(String response)
					{
						isLoading = false;
						mLoadingDialog.dismiss();
						
						dealRequestRewardResponse(tag, response);
					}
					
					@Override
					public void error(int errorCode, String errorString)
					{
						isLoading = false;
						mLoadingDialog.dismiss();
						
						ToastHelper.getInstance(mContext).showToast(errorString);
					}
				});
				
			}
		}
	}
	
	protected void dealRequestRewardResponse(CommonActivite tag, String response)
	{
		try
		{
			if (TextUtils.isEmpty(response))
			{
				ToastHelper.getInstance(mContext).showToast("领取异常,请稍后重试");
				return;
			}
			JSONObject jo = new JSONObject(response);
			// A missing status defaults to -1 and counts as failure; only status 0 succeeds, and
			// then the local success text replaces the server message. Setting status to 3 makes
			// the row rebind as claimed.
			int status = jo.optInt("status", -1);
			String message = jo.optString("message");
			
			// 成功领取
			if (status == 0)
			{
				message = "领取成功";
				// 更新页面
				tag.status = 3;
				
				notifyDataSetChanged();
			}
			ToastHelper.getInstance(mContext).showToast(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToastHelper.getInstance(mContext).showToast("领取异常,请稍后重试");
		}
	}
	
}
