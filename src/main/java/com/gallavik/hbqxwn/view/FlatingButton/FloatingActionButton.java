package com.gallavik.hbqxwn.view.FlatingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Button;

/**
 * 回到顶部按钮：列表离开顶部时显示，回到顶部时隐藏
 */
public class FloatingActionButton extends Button {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatingActionButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void listenTo(AbsListView list) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				setVisibility(firstVisibleItem > 0 ? VISIBLE : GONE);
			}
		});
	}
}
