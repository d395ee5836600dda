package com.nb.library.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {
	/**
	 * This method deal with the unfinished scroll bar of the list view, let
	 * ListView show in fullscreen
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 獲取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;
		// A null convertView makes each row a fresh view. measure(0, 0) passes UNSPECIFIED, so
		// each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回數據項的數目
			View listItem = listAdapter.getView(i, null, listView);
			// 計算子項View 的寬高
			listItem.measure(0, 0);
			// 統計所有子項的總高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider per gap between rows, that is count - 1 dividers (none for no rows).
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()獲取子項間分離線的高度
		// params.height最後得到整個ListView完整顯示需要的高度
		listView.setLayoutParams(params);
	}


	public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener onClickListener) {
		showConfirmDialog(context, title, msg, onClickListener, null);
	}

	public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListenerNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", onClickListener);
		// A null negative listener still shows the button, which then only dismisses the dialog.
		builder.setNegativeButton("取消", onClickListenerNegative);
		builder.show();
	}

	/**
	 * 列表簡潔化
	 */
	public static void plainListView(ListView lv) {
		// A transparent cache hint keeps an opaque colour from showing behind rows while
		// scrolling.
		lv.setCacheColorHint(0);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		lv.setFadingEdgeLength(0);
		lv.setVerticalScrollBarEnabled(false);
		lv.setSmoothScrollbarEnabled(true);
	}

}
