/*
 * Base for the list pickers. onCreate sets the shared list layout and then calls initView, so
 * subclass views and requests start from there. Subclasses fill the list through setData2Adapter.
 * By default a tap returns the tapped item as the "obj" extra with RESULT_OK and closes the
 * screen.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.adapter.BingHaiAdapter;
import com.gallavik.hbqxwn.entity.BingHai;

import java.util.ArrayList;
import java.util.List;

public abstract class BingHaiSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Single backing list owned by the adapter; it is refilled in place and never replaced.
	 */
	protected List<BingHai> bingHaiList = new ArrayList<BingHai>();
	protected BingHaiAdapter bingHaiAdapter;
	protected PullToRefreshListView pullToRefreshListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binghaiselect);

		initView();
	}

	@Override
	protected void initView() {
		initTopbar(this);
		imgbtnTopBarLeft.setImageResource(R.drawable.icon_back);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_list);
		// Pull-to-refresh is turned off, so the view acts as a plain list.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("obj", (BingHai) (parent.getItemAtPosition(position)));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Copies the given items into bingHaiList, so a caller's list is not shared with the adapter.
	 * The first call creates the adapter and attaches it; later calls only refresh it. Passing an
	 * empty list clears the display.
	 */
	protected void setData2Adapter(Context context, List<BingHai> list) {
		if (bingHaiList.size() > 0)
			bingHaiList.clear();
		bingHaiList.addAll(list);
		if (bingHaiAdapter == null) {
			bingHaiAdapter = new BingHaiAdapter(context, bingHaiList);
			pullToRefreshListView.setAdapter(bingHaiAdapter);
		} else {
			bingHaiAdapter.notifyDataSetChanged();
		}
	}
}
