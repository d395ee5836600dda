/*
 * Routes taps on common-activity rows to the screen that matches each activity's type and status,
 * then records in preferences whether the tapped activity carries a trigger tag. The single click
 * listener reads the row's tag and hands the view to jumpCommonDetail, which picks the destination
 * and then always calls judgeTags, whether or not a screen was opened.
 */
package com.dm.hz.offer.adapter;

import android.app.Activity;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.ui.TaskActivity;

import java.util.List;

public class CommActivityAdapter extends ResListAdapter
{

    public CommActivityAdapter(Activity context, List<BaseResource> lists)
    {
        super(context, lists);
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
                if (v.getTag() != null)
                {
                    jumpCommonDetail(v);
                }
            }
        } };
    }

    protected void jumpCommonDetail(View v)
    {
        Object tag = v.getTag();
        if (tag != null)
        {
            BaseResource res = (BaseResource) tag;
            CommonActivite ca = null;
            if (res.dataType == DataType.DT_List_Common_Activity)
            {
                ca = (CommonActivite) res;
            }

            // Type 3 opens the offer wall, and type 4 opens a detail screen for a new Offer that
            // carries only h5_activity_url; type 2 with status 1 or 2 shows the ranking, and with
            // status 3 the countdown. Any other type or status opens nothing.
            if (ca.activity_type == 3)
            {
                // 打开offer墙
                TaskActivity.startOfferWallList(mContext);
            }
            else if (ca.activity_type == 2)
            {
                // 疯狂打榜
                if (ca.status == 2 || ca.status == 1)
                {
                    // 展示排行榜
                    TaskActivity.startCrazyRowList(mContext, ca);
                }
                else if (ca.status == 3)
                {
                    // 活动倒计时
                    TaskActivity.startCrazyRowCountDownList(mContext, ca);
                }
            }
            else if (ca.activity_type == 4)
            {
                // 打开相应浏览器浏览
                Offer offer = new Offer();
                offer.url = ca.h5_activity_url;
                RewardDetailActivity.start(mContext, offer);
            }

            // 触发类任务
            judgeTags(ca);
        }
    }

    /**
     * Any tag equal to 1 sets has_onclick to true; nothing here writes false, and null or empty
     * tags leave the preference untouched.
     */
    private void judgeTags(CommonActivite ca)
    {
        // 标签值为1表示触发类任务
        int tags[] = ca.tags;
        if (tags != null)
        {
            for (int i = 0; i < tags.length; i++)
            {
                if (tags[i] == 1)
                {// 发现触发类任务,置为true
                    PreferenceUitl.getInstance(mContext).saveBoolean("has_onclick", true);
                }
            }
        }
    }

}
