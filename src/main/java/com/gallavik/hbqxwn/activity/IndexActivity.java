/*
 * Lets the user tick weather index categories in a grid and submit the chosen ones to the server.
 * setIndexData pairs each name from the index_list string array with the icon at the same position
 * in indeximgids to build indexList. The adapter's checkboxes write their checked state straight
 * back into those entries. The complete button joins the checked ids into a comma list and sends
 * it with the saved username on a background thread. The handler then dismisses the progress
 * dialog on the main thread, shows the outcome and, on success, saves the list under "index".
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.custom.CustomGridView;
import com.gallavik.hbqxwn.entity.Index;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.ToastUtils;
import com.gallavik.hbqxwn.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数设置
 *
 */
public class IndexActivity extends Activity {
	/**
	 * Built on each complete click, before the request thread starts, because both the URL and the
	 * success branch of the handler read it.
	 */
	private String indexstr;
	private Drawable drawable;
	ProgressDialog pd;
	/**
	 * Same order as the index_list string array: entry i gets name i and icon i, so this array
	 * must hold at least as many ids as there are names.
	 */
	private int[] indeximgids = { R.drawable.index_liangsai,
			R.drawable.index_meibian, R.drawable.index_qiche,
			R.drawable.index_ziwaixian, R.drawable.index_chuanyi,
			R.drawable.index_shushidu, R.drawable.index_ganmao,
			R.drawable.index_chenlian };
	private String[] indexnamelist;
	private List<Index> indexList = new ArrayList<Index>();
	private CustomGridView gridView;
	private MyAdapter adapter;
	private TextView titleview;
	private Util util;

	/**
	 * Created on the main thread, so messages posted from the request thread are handled there and
	 * can touch the dialog and toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject js = new JSONObject(result);
					// Success is judged by a substring of the raw response, but the JSON parse
					// above still runs first, so a non-JSON body goes to the catch and shows the
					// plain failure toast.
					if (result.contains("更新指数成功")) {
						ToastUtils.showShort(IndexActivity.this, "提交成功");
						util.saveToSp("index", indexstr);
					} else {

						// Throws if the response has no "msg" field, which also lands in the catch
						// below.
						ToastUtils.showShort(IndexActivity.this, "提交失败,"
								+ js.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(IndexActivity.this, "提交失败");
				}
			} else {
				ToastUtils.showShort(IndexActivity.this, "提交失败");
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initview looks up its views.
		setContentView(R.layout.activity_index);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.iscommit));
		titleview = (TextView) findViewById(R.id.tv_title);
		util = new Util(this);
		titleview.setText("指数设置");

		findViewById(R.id.layout_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();
					}
				});
		findViewById(R.id.tv_complete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// With entries 0 and 3 checked this gives "0,3"; with nothing checked it
						// is empty and no request is sent.
						indexstr = getuploadIndex(indexList);
						if (TextUtils.isEmpty(indexstr)) {
							ToastUtils.showShort(IndexActivity.this, "请先选择");
							return;
						} else {
							pd.show();
							new Thread(new Runnable() {

								@Override
								public void run() {
									// The username is percent-encoded; the id list needs no
									// encoding because it holds only digits and commas.
									String url = String
											.format("http://weather.example:9036/index.php?m=weather&a=zhishu&user=%s&zhishu=%s",
													Uri.encode(util.getFromSp("username",
															"")), indexstr);
									String str = HttpUtils.getOriginalJSON(url);
									System.out.println("url-------------->"
											+ url);
									System.out.println("str-------------->"
											+ str);

									// A null or empty body reaches the handler as-is and shows the
									// failure toast.
									handler.sendMessage(handler.obtainMessage(
											0, str));
								}
							}).start();
						}

					}
				});
		indexnamelist = getResources().getStringArray(R.array.index_list);
		setIndexData();
		gridView = (CustomGridView) findViewById(R.id.grid_index);
		gridView.setAdapter(new MyAdapter());
	}

	/**
	 * Each entry's id is its position, and that position is the value sent to the server.
	 */
	private void setIndexData() {
		for (int i = 0; i < indexnamelist.length; i++) {
			Index entity = new Index();
			entity.setImgid(indeximgids[i]);
			entity.setIndexname(indexnamelist[i]);
			entity.setIschecked(false);
			entity.setId(i);
			indexList.add(entity);
		}

	}

	/**
	 * Appends "id," for each checked entry, then drops the trailing comma: ids 1 and 5 give
	 * "1,5,", which becomes "1,5".
	 */
	private String getuploadIndex(List<Index> indexList) {
		StringBuilder builder = new StringBuilder();
		for (Index entity : indexList) {
			if (entity.isIschecked()) {
				builder.append(entity.getId() + ",");
			}
		}
		String builderstr = builder.toString();
		return TextUtils.isEmpty(builderstr) ? "" : builderstr.substring(0,
				builderstr.length() - 1);
	}

	/**
	 * Reads indexList directly, so grid position, list index and entry id all match.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return indexList.size();
		}

		@Override
		public Object getItem(int position) {
			return indexList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a new row only when no recycled view is offered and caches its checkbox in
			// the tag, so later binds skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(IndexActivity.this).inflate(
						R.layout.index_list, null);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.ck_box);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}

			final Index index = indexList.get(position);
			// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
			// first or the icon would not show.
			drawable = getResources().getDrawable(index.getImgid());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.checkBox.setText(index.getIndexname());
			holder.checkBox.setCompoundDrawables(drawable, null, null, null);
			// The listener is replaced on every bind, so a recycled checkbox updates the entry for
			// its current position, not for an earlier one.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							index.setIschecked(isChecked);
						}
					});
			return convertView;
		}

		class Holder {
			CheckBox checkBox;
		}
	}

}
