/*
 * Row view for a task offer that shows its name, point value and logo, plus a status line taken
 * from the download manager's state for that offer. setData binds the text and icon first and then
 * the status; a null offer leaves the view as it was.
 */
package com.dm.hz.offer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.download.DownloadState;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.offer.model.Offer;

/**
 * @description:更多任务活动item
 */
public class MoreTaskItem extends BaseItem
{

    private TextView tv_name;
    private TextView tv_task_status;
    private TextView tv_point;
    private ImageView iv_logo;
    private TextView btn; 

    public MoreTaskItem(Context context)
    {
        super(context);
        init();
    }

    @Override
    protected void init()
    {
        // With a root given, inflate returns that root, so item refers to this view itself and the
        // lookups below search its inflated children.
        item = LayoutInflater.from(getContext()).inflate(R.layout.item_more_task, this);
        tv_name = (TextView) item.findViewById(R.id.item_more_task_tv_name);
        tv_task_status = (TextView) item.findViewById(R.id.item_more_task_tv_task_status);
        tv_point = (TextView) item.findViewById(R.id.item_more_task_tv_point);
        iv_logo = (ImageView) item.findViewById(R.id.item_more_task_iv_icon);
        btn = (TextView) item.findViewById(R.id.item_more_task_btn);
    }

    public void setData(Offer offer)
    {
        if (offer != null)
        {
            setItemView(offer);
            setTaskStatus(offer);
        }
    }

    // 设置数据
    private void setItemView(Offer offer)
    {
        tv_name.setText(offer.name);
        tv_point.setText(offer.point + "");
        ImageLoaderController.getInstance(getContext()).displayIcon(offer.logo, iv_logo, null);
    }

    // 设置按钮状态
    private void setTaskStatus(Offer offer)
    {
        DownloadState ds = HZDownLoadManager.getInstance().getDownloadState(offer);
        // The defaults are reset on each bind so a recycled row does not keep an old status. Only
        // DS_Installed switches the status line to not-complete, every other state shows
        // not-installed, and the button text is the same in all cases.
        btn.setText(R.string.task_btn_text_complete);
        tv_task_status.setText(R.string.task_status_no_install);
        switch (ds)
        {
        // 已安装则显示为未完成状态
            case DS_Installed:
                tv_task_status.setText(R.string.task_status_no_complete);
                break;
            default:
                break;
        }
    }
}
