package com.nb.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Fragment(选项卡)管理类
 * 
 */
public class TabManager {
	/**
	 * Fragment上下文
	 */
	private final FragmentActivity activity;

	/**
	 * 存储tab的容器ViewGroup的id
	 */
	private final int containerId;

	/**
	 * 存储tab对象的Map集合
	 */
	private final LinkedHashMap<String, TabInfo> tabs;

	/**
	 * 当前tab对象
	 */
	private TabInfo currentTab;

	/**
	 * Tag切换监听器
	 */
	private OnTabChangeListener onTabChangeListener;

	/**
	 * 内部类，保存tab相应信息
	 */
	final class TabInfo {
		/**
		 * tag标签名称
		 */
		private final String tag;

		/**
		 * tab对应的Fragment类对象
		 */
		private final Class<?> clazz;

		/**
		 * 创建Fragment所需的Bundle数据
		 */
		private final Bundle args;

		/**
		 * tab对应的Fragment对象
		 */
		private Fragment fragment;

		/**
		 * tab所在的位置
		 */
		private int position;

		/**
		 * TabInfo构造函数
		 * 
		 * @param tag
		 *            tab标签名称
		 * @param clazz
		 *            tab对应的Fragment类名
		 * @param args
		 *            创建Fragment所需的Bundle数据
		 * @param position
		 *            tab所在位置
		 */
		TabInfo(String tag, Class<?> clazz, Bundle args, int position) {
			this.tag = tag;
			this.clazz = clazz;
			this.args = args;
			this.position = position;
		}
	}

	/**
	 * TabManager构造函数
	 * 
	 * @param activity
	 *            Fragment上下文
	 * @param containerId
	 *            存储tab的容器ViewGroup的id
	 */
	public TabManager(FragmentActivity activity, int containerId) {
		tabs = new LinkedHashMap<String, TabInfo>();
		this.activity = activity;
		this.containerId = containerId;
	}

	/**
	 * 设置tag监听器
	 * 
	 * @param listener
	 */
	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	/**
	 * Add tab
	 * 
	 * @param tag
	 *            标签名称
	 * @param clazz
	 *            Fragment类名
	 * @param args
	 *            创建Fragment所需bundle数据
	 */
	public void addTab(String tag, Class<?> clazz, Bundle args) {
		// The position is the insertion index: the first tab gets 0, the second 1, and so on.
		TabInfo tabInfo = new TabInfo(tag, clazz, args, tabs.size());
		// Reuses a fragment the manager already holds under this tag, such as one restored after
		// recreation, so switchTab attaches it instead of creating a second copy.
		tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		// A duplicate tag throws, leaving the existing entry in place.
		if (tabs.containsKey(tag)) {
			throw new IllegalArgumentException("mTabs has containsKey" + tag);
		}
		tabs.put(tag, tabInfo);
	}

	/**
	 * 切换tab
	 * 
	 * @param tag
	 * @return
	 */
	public boolean switchTab(String tag) {
		boolean isChange = false;
		TabInfo newTab = tabs.get(tag);
		// Choosing the tab that is already current, or a tag never added, does nothing and returns
		// false.
		if (newTab != null && currentTab != newTab) {
			isChange = true;
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (currentTab != null && currentTab.fragment != null) {
				// detach keeps the fragment instance in the manager and only tears down its view;
				// attach later rebuilds it.
				ft.detach(currentTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			if (currentTab != null && currentTab.fragment instanceof LazyFragment) {
				((LazyFragment) currentTab.fragment).onUnaction();
			}
			currentTab = newTab;
			// commit() is asynchronous; the listener below runs before the transaction has
			// executed.
			ft.commit();
			if (onTabChangeListener != null) {
				onTabChangeListener.onTabChanged(tag, newTab.position);
			}
		}
		return isChange;
	}

	/**
	 * 根据tab位置切换tab
	 * 
	 * @param position
	 * @return
	 */
	public boolean switchTabByPosition(int position) {
		String tag = "";
		for (TabInfo tabInfo : tabs.values()) {
			// Returns the first tab with a matching position; if none matches, the method returns
			// false without switching.
			if (tabInfo.position == position) {
				tag = tabInfo.tag;
				break;
			}
		}
		return (TextUtils.isEmpty(tag)) ? false : switchTab(tag);
	}

	/**
	 * 获取当前的tab对象
	 * 
	 * @return
	 */
	public BaseFragment getCurrentFragment() {
		return (currentTab != null && currentTab.fragment instanceof BaseFragment) ? (BaseFragment) currentTab.fragment : null;
	}

	public Fragment getFragment(String tag) {
		TabInfo tabInfo = tabs.get(tag);
		// Null for a tag never added, and until that tab is first shown, unless addTab found an
		// existing fragment with this tag.
		return tabInfo == null ? null : tabInfo.fragment;
	}

	/**
	 * OnTabChange监听器接口
	 * 
	 * 
	 */
	public interface OnTabChangeListener {
		/**
		 * 切换tab
		 * 
		 * @param tabId
		 * @param position
		 */
		void onTabChanged(String tabId, int position);
	}
}
