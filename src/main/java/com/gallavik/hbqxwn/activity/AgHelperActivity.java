/*
 * Shows a searchable list of AgHelper entries, each row with its company name and registration
 * number, and opens HelperDetailActivity on a tap. onStart reads the list cached in MyApplication
 * and shows it at once; when the cache is empty and a network was seen at startup, it fetches the
 * first page on a MyThread instead. Worker threads only post messages; the handler runs on the
 * main thread, swaps in or grows the list, and moves the footer between its load and loading
 * views. Typing in the search box filters the adapter's list, and onStop writes the full list back
 * to the cache.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.hbqxwn.MyApplication;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.AgHelper;
import com.gallavik.hbqxwn.util.CharacterParser;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.NetUtil;
import com.gallavik.hbqxwn.view.ClearEditText;
import com.gallavik.hbqxwn.view.FlatingButton.FloatingActionButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgHelperActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView tvTopBarText;
	@ViewInject(R.id.listview_aghelper)
	ListView helperlistview;
	@ViewInject(R.id.fbtn_up)
	FloatingActionButton floatbtn;
	@ViewInject(R.id.edit_search)
	ClearEditText searchedit;

	private View loadtextview;

	/**
	 * Offset for the next page request; it is set from the row count before each load-more and
	 * read by MyThread when it runs.
	 */
	private int start = 0;
	/**
	 * Checked once, in initView, so a network that appears later is not noticed by onStart.
	 */
	private boolean isnet;

	private View loadinglayoutview;

	private View footview;

	private MyApplication application;

	private LayoutInflater inflater;

	/**
	 * The full, unfiltered data; the adapter may hold a filtered list instead.
	 */
	private List<AgHelper> list = new ArrayList<>();

	private MyListAdapter adapter;

	ProgressDialog progress;

	private CharacterParser characterParser;
	/**
	 * Created with the activity on the main thread, so messages from MyThread are handled there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 10 is the first load: it replaces list and adapter.
			case 10:
				if (progress.isShowing()) {
					progress.dismiss();
				}
				list = (List<AgHelper>) msg.obj;
				adapter = new MyListAdapter(list);
				helperlistview.setAdapter(adapter);

				break;
			case 20:
				List<AgHelper> addlist = (List<AgHelper>) msg.obj;
				// An empty page means there is no more data: the footer is removed, so no further
				// load-more can be started.
				if (addlist.size() > 0) {
					// New rows go into list, which the adapter shows only while no search filter
					// has replaced the adapter's list.
					list.addAll(addlist);
					adapter.notifyDataSetChanged();
					loadinglayoutview.setVisibility(View.GONE);
					loadtextview.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(AgHelperActivity.this, "数据加载完毕",
							Toast.LENGTH_SHORT).show();
					helperlistview.removeFooterView(footview);
				}
				break;
			// 30 comes from a failed (empty or unreadable) network response. It only closes the progress dialog; msg.obj
			// is not read.
			case 30:
				progress.dismiss();
				break;
			}
			
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout must be set before ViewUtils.inject fills the annotated fields, and initView
		// uses those fields, so these three steps must keep this order.
		setContentView(R.layout.aghelper);
		application = MyApplication.getInstance();
		// Registered so MyApplication.exit() can finish this activity; it is removed again in
		// onDestroy.
		application.addActivity(this);
		ViewUtils.inject(this);
		initView();
		super.onCreate(savedInstanceState);
	}

	protected void initView() {
		tvTopBarText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.layout_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AgHelperActivity.this.finish();

					}
				});
		isnet = NetUtil.isNetworkConnected(this);

		inflater = LayoutInflater.from(AgHelperActivity.this);
		footview = inflater.inflate(R.layout.listview_foot, null);

		loadtextview = footview.findViewById(R.id.tv_load);
		loadinglayoutview = footview.findViewById(R.id.layout_loading);
		loadtextview.setOnClickListener(this);
		// Added once, before any adapter is set (older ListView versions reject addFooterView
		// after that), and as a row that can't be selected, so a tap on it never reaches onItemClick.
		helperlistview.addFooterView(footview, null, false);

		helperlistview.setOnItemClickListener(this);
		floatbtn.setOnClickListener(this);
		floatbtn.listenTo(helperlistview);

		tvTopBarText.setText("农药查询");
		characterParser = CharacterParser.getInstance();
		
		//根据输入框输入值的改变来过滤搜索
        searchedit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterdata(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}

	@Override
	protected void onStart() {
		// Runs on every start, so returning to this screen rebuilds the adapter from the cache,
		// and the full list is shown even if the search box still holds text.
		list = application.getNongYao();
		// Dismissed by message 10 or 30, or just below when there is neither a cache nor a
		// network.
		progress = ProgressDialog.show(this, null, "正在加载数据...");
		if (list.size() > 0) {
			//直接加载本地
			handler.sendMessage(handler.obtainMessage(10, list));
		} else {
			//本地是空的，判端是否有网络
			if (isnet) {
				new MyThread(0).start();
			} else {
			 Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
			 progress.dismiss();
			}
		}
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fbtn_up:
			helperlistview.setSelection(0);
			break;

		case R.id.tv_load:
			// The next page starts after the rows held and is read by the worker thread when it
			// builds the next request URL.
			start = list.size();
			loadtextview.setVisibility(View.GONE);
			loadinglayoutview.setVisibility(View.VISIBLE);
			new MyThread(1).start();

			break;

		}

	}

	    private class MyListAdapter extends BaseAdapter {
		private List<AgHelper> alist;

		public MyListAdapter(List<AgHelper> list) {
			alist = list;

		}

		@Override
		public int getCount() {
			return alist.size();
		}

		@Override
		public Object getItem(int position) {
			return alist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * 根据输入框中的值来过滤数据并更新ListView
		 * @param list
		 */
	    public void updateListView(List<AgHelper> list){
	        // Replaces the shown list without copying it; when the search text is empty, this is
	        // the same object as the activity's list.
	        alist = list;
	        notifyDataSetChanged();
	    }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
				
				if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.aghelper_list, null);
				holder = new Holder();
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The views are looked up on every call, so a recycled row always shows the item at
			// this position.
			AgHelper agHelper = alist.get(position);
            holder.tvtitie = (TextView) convertView
					.findViewById(R.id.tv_aghelper_companyname);
			holder.tvnumber = (TextView) convertView
					.findViewById(R.id.tv_aghelper_number);
			holder.tvtitie.setText(agHelper.getCompanyname());
			holder.tvnumber.setText(agHelper.getRegistrationnumber());
            return convertView;
		}

		class Holder {
			private TextView tvtitie, tvnumber;
		}
	}

	/**
	 * 
	 * type 说明： 0.首次加载 1.加载更多
	 * 
	 * 
	 */
	private class MyThread extends Thread {
		int type;

		public MyThread(int ttype) {
			type = ttype;
		}

		@Override
		public void run() {
			// start is read here, at run time, so it holds the value set just before the thread
			// was started.
			String json = HttpUtils
					.getOriginalJSON("http://pesticide.example/api/Pesticides.aspx?start="
							+ start + "&strip=1000");
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject js = new JSONObject(json);
					String res = js.getString("list");
					Type sType = new TypeToken<List<AgHelper>>() {
					}.getType();
					// The entries are taken from the list field of the response object.
					List<AgHelper> blist = new Gson().fromJson(res, sType);
					if (type == 0) {
						handler.sendMessage(handler.obtainMessage(10, blist));
					} else if (type == 1) {
						// Load-more results are posted 1500 ms after they arrive, so the loading
						// view stays visible for at least that long.
						handler.sendMessageDelayed(
								handler.obtainMessage(20, blist), 1500);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(30, 11));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(30, 11));
			}
			super.run();
		}
	}

	

	private void filterdata(String s) {
		List<AgHelper> filterDateList = new ArrayList<>();
		
		// An empty query shows the full list again.
		if (TextUtils.isEmpty(s)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (AgHelper agHelper : list) {
				String name = agHelper.getCompanyname();
				String code = agHelper.getRegistrationnumber();

				// A row matches when the query appears anywhere in the company name or
				// registration number, or when characterParser.getSelling of either one starts
				// with it; the last test also checks the lower-cased getSelling of the number.
				// Example: the query 12 matches the number AB123 through the substring test.
				if (name.indexOf(s.toString()) != -1
						|| code.indexOf(s.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								s.toString())
						|| characterParser.getSelling(code).startsWith(
								s.toString())
						|| characterParser.getSelling(code).toLowerCase()
								.startsWith(s.toString())) {
					filterDateList.add(agHelper);
				}

			}
		}
		// Before the first load there is no adapter yet, so typing changes nothing.
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listview_aghelper) {
			// The item comes from the adapter, so the position refers to the filtered list on
			// screen, not to list.
			startActivity(new Intent(AgHelperActivity.this,
					HelperDetailActivity.class).putExtra("data", (AgHelper) adapter.getItem(position))
					.putExtra("type", "农药查询"));
		}

	}

	@Override
	protected void onStop() {
		// Only a non-empty list is written back, and saveNongYao skips the write when nothing has
		// changed.
		if (list.size() > 0) {
			application.saveNongYao(list);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	
	
}
