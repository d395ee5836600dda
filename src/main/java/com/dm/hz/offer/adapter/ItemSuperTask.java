/*
 * Row view for a super-value task offer that toggles between a filled content layout and an empty
 * placeholder. setData casts the resource to Offer and fills the extra reward, base price and logo
 * only for super-task rows with a nonzero type. It then picks, as a separate step, which of the
 * two layouts is visible from the offer type.
 */
package com.dm.hz.offer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.offer.model.Offer;

/**
 * 超值任务 Item
 */
public class ItemSuperTask extends BaseItem
{

    private TextView tv_extra_coin;
    private ImageView iv_icon;
    private TextView tv_coin;
    private RelativeLayout item_task_super_re;
    private RelativeLayout item_task_super_re_empty;

    public ItemSuperTask(Context context)
    {
        super(context);
        init();
    }

    @Override
    protected void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.item_task_center_super, this);
        tv_extra_coin = (TextView) findViewById(R.id.item_task_center_super_tv_extra_coins);
        iv_icon = (ImageView) findViewById(R.id.item_task_center_super_iv_logo);
        tv_coin = (TextView) findViewById(R.id.item_task_center_super_tv_coins);

        // Both containers live in the same inflated layout, and each bind makes exactly one of
        // them visible.
        item_task_super_re = (RelativeLayout) findViewById(R.id.item_task_super_re);
        item_task_super_re_empty = (RelativeLayout) findViewById(R.id.item_task_super_re_empty);
    }

    public void setData(BaseResource data)
    {
        if (data != null)
        {
            Offer offer = (Offer) data;
            // All three conditions must hold to refresh the text and icon; a row with a nonzero
            // type but is_super_task false still shows the content layout, with whatever text it
            // held before.
            if (data.dataType == DataType.DT_List_Super_Task && offer.is_super_task && offer.type != 0)
            {
                // Example: extra_price 2 and point 5 give 额外奖励 ：2 元 and 原价：5 元.
                String extra_coin_string = "额外奖励 ：" + offer.extra_price + " 元";
                String coin_string = "原价：" + offer.point + " 元";

                tv_extra_coin.setText(extra_coin_string);
                tv_coin.setText(coin_string);

                // 设置图片
                ImageLoaderController.getInstance(getContext()).displayIcon(offer.logo, iv_icon, null);
            }
            // Type 0 shows the empty placeholder; other types show the content, also in a
            // recycled row.
            if (offer.type == 0)
            {
                item_task_super_re.setVisibility(View.GONE);
                item_task_super_re_empty.setVisibility(View.VISIBLE);
            }
            else
            {
                item_task_super_re.setVisibility(View.VISIBLE);
                item_task_super_re_empty.setVisibility(View.GONE);
            }
        }
    }
}
