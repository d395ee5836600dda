/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven by touch events and
 * scroll state. As the finger drags down from the top, the header moves through hidden, normal,
 * ready and refreshing. A release in ready calls onRefresh, and the header stays refreshing until
 * stopRefresh. The footer starts loading on a click or when scrolling stops on it, and
 * mPullLoading holds it until stopLoadMore. Both features are off until setPullRefreshEnable and
 * setPullLoadEnable turn them on; with a null listener the states still change but nothing is
 * called.
 */
package com.nb.library.customview.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.hz.R;
import com.nb.library.util.AppUtils;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 在顶部下拉超过60dp松开时显示头部并回调onRefresh，直到stopRefresh；
 * 点击底部"查看更多"或滚动到底部时回调onLoadMore，直到stopLoadMore。
 */
public class CustomPullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both callbacks run on the UI thread from touch and scroll handling. The caller must answer
	 * each one with stopRefresh or stopLoadMore, or the list stays busy.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * setHeaderState maps each state to views: HIDDEN collapses the content, NORMAL and READY show
	 * the pull or release hint, and REFRESHING adds the progress bar.
	 */
	private static final int HEADER_HIDDEN = 0;
	private static final int HEADER_NORMAL = 1;
	private static final int HEADER_READY = 2;
	private static final int HEADER_REFRESHING = 3;

	private OnRefreshListener mListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;

	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;

	/**
	 * Both are false until enabled; mPullLoading is true from startLoadMore until stopLoadMore or
	 * setPullLoadEnable, and it blocks further onLoadMore calls.
	 */
	private boolean mEnablePullRefresh;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private int mHeaderState = HEADER_HIDDEN;
	/** 列表到顶后手指的起点，-1表示尚未到顶 */
	private float mPullStartY = -1;
	/**
	 * The finger's travel in pixels below mPullStartY is compared with this threshold.
	 */
	private int mPullDistance;

	public CustomPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.custom_listview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable, so the header does not act as a list item; it sits at position
		// 0, which is why getFirstVisiblePosition() == 0 means the top is reached.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.custom_listview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.custom_listview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.custom_listview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.custom_listview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(GONE);
		// The footer is the last adapter position, so seeing getCount() - 1 means the bottom is on
		// screen.
		addFooterView(footer, null, false);

		mPullDistance = AppUtils.dp2px(context, 60);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Turning refresh off also collapses any visible header, even one that is refreshing.
			setHeaderState(HEADER_HIDDEN);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears a pending load, so the footer returns to its normal hint.
		mPullLoading = false;
		setFooterLoading(false);
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// Collapses the header and leaves REFRESHING, which lets onTouchEvent handle pulls again.
		setHeaderState(HEADER_HIDDEN);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		setFooterLoading(false);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.text_listview_header_last_time) + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a refresh runs, touches go straight to ListView, so a second pull cannot start
		// until stopRefresh.
		if (mEnablePullRefresh && mHeaderState != HEADER_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPullStartY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() == 0) {
					if (mPullStartY < 0) {
						// The start point is taken at the first move seen at the top, not at
						// ACTION_DOWN, so a drag that first scrolls the list up to the top counts
						// only the part after reaching it.
						mPullStartY = ev.getY();
					}
					float distance = ev.getY() - mPullStartY;
					// For example, with a 180 px threshold, 100 px below the start shows NORMAL,
					// 200 px shows READY, and moving back above the start hides the header again.
					if (distance <= 0) {
						setHeaderState(HEADER_HIDDEN);
					} else {
						setHeaderState(distance > mPullDistance ? HEADER_READY : HEADER_NORMAL);
					}
				} else {
					// Leaving the top resets the start, so a later return to the top measures from
					// a new point.
					mPullStartY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				mPullStartY = -1;
				// Only a release past the threshold refreshes; any shorter pull collapses the
				// header.
				if (mHeaderState == HEADER_READY) {
					setHeaderState(HEADER_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderState(HEADER_HIDDEN);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mPullStartY = -1;
				setHeaderState(HEADER_HIDDEN);
				break;
			default:
				break;
			}
		}
		// The event always reaches ListView, so scrolling and item clicks keep working alongside
		// the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部(最后一项是底部"查看更多")时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	final void startLoadMore() {
		// Ignored when disabled or already loading, so a click and a scroll stop together call
		// onLoadMore only once.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterLoading(true);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
		mFooterHint.setText(loading ? R.string.text_listview_header_hint_loading : R.string.text_listview_footer_hint_normal);
	}

	private void setHeaderState(int state) {
		// Setting the same state again does nothing, so ACTION_MOVE can call this on every event
		// without resetting the views.
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		mHeaderContent.setVisibility(state == HEADER_HIDDEN ? GONE : VISIBLE);
		mHeaderProgress.setVisibility(state == HEADER_REFRESHING ? VISIBLE : GONE);
		if (state == HEADER_NORMAL) {
			mHeaderHint.setText(R.string.text_listview_header_hint_normal);
		} else if (state == HEADER_READY) {
			mHeaderHint.setText(R.string.text_listview_header_hint_ready);
		} else if (state == HEADER_REFRESHING) {
			mHeaderHint.setText(R.string.text_listview_header_hint_loading);
		}
	}

}
