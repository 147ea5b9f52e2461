/*
 * Collects a farm location typed by the user plus a station and a crop chosen from two spinners,
 * sends them with the username from the launching Intent to the profile-completion endpoint, and
 * on success stores them locally. initview wires the views, and the spinner listeners keep
 * stationstr and cropstr current. onClick checks the location, URL-encodes the three values and
 * runs the HTTP GET on a background thread. The thread posts the raw response to handler, which
 * runs on the main thread, dismisses the progress dialog and decides success by looking for a
 * fixed phrase in the body.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.ToastUtils;
import com.gallavik.hbqxwn.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 完善资料，输入田的位置
 */

public class CompleteDataActivity extends Activity implements OnClickListener {
	private TextView titleview;
	private EditText farmet;
	private Spinner stationsp;
	private Spinner cropsp;
	/**
	 * Filled from resource arrays; a spinner position indexes straight into these, so adapter
	 * order and array order must stay the same.
	 */
	private String[] stationlist, croplist;
	private ArrayAdapter stationAdapter, cropAdapter;
	String username;
	String url;
	/**
	 * farmstr holds the URL-encoded location; stationstr and cropstr keep the raw selections,
	 * which are used both for the request and for local storage.
	 */
	String farmstr, stationstr, cropstr;
	ProgressDialog pd;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complete_data);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		// If the extra is absent, username is null and String.format writes the text "null" into
		// the query.
		username=getIntent().getStringExtra("username");
		util=new Util(this);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.iscompletedata));
		titleview = (TextView) findViewById(R.id.tv_title);
		farmet = (EditText) findViewById(R.id.et_myfarm);
		stationsp = (Spinner) findViewById(R.id.sp_station);
		cropsp = (Spinner) findViewById(R.id.sp_myscrop);
		stationlist = getResources().getStringArray(R.array.station_list);
		croplist = getResources().getStringArray(R.array.crop_list);
		stationAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, stationlist);
		cropAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, croplist);
		stationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stationsp.setAdapter(stationAdapter);
		cropsp.setAdapter(cropAdapter);
		// A Spinner normally reports its initial selection once laid out, so stationstr gets the
		// first entry even if the user never touches the spinner.
		stationsp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				stationstr = stationlist[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cropsp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				cropstr = croplist[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		titleview.setText("完善资料");
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		case R.id.btn_next:
			// isEmpty only rejects null or zero-length text; a location of spaces passes.
			if (TextUtils.isEmpty(farmet.getText())) {
				ToastUtils.showShort(this, "田的位置不能为空");
			} else {
				// The codes start as the raw selections, so if encoding throws the request still
				// carries unencoded values.
				String stationcode = stationstr, cropcode = cropstr;
				try {
					// UTF-8 percent-encoding turns each Chinese character into three escaped
					// bytes, e.g. "田" becomes "%E7%94%B0".
					farmstr=URLEncoder.encode(farmet.getText().toString(), "utf-8");
					stationcode=URLEncoder.encode(stationstr, "utf-8");
					cropcode=URLEncoder.encode(cropstr,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				pd.show();
				url=String.format("http://weather-api.example:9036/index.php?m=weather&a=perfect&user=%s&position=%s&base=%s&crop=%s",
						username, farmstr,stationcode,cropcode);
				// The request runs off the main thread; its result comes back as a what=0 message
				// to handler.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String res=HttpUtils.getOriginalJSON(url);
						handler.sendMessage(handler.obtainMessage(0,res));
					
					}
				}).start();			
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(pd.isShowing()){
				pd.dismiss();
			}
			try {
				String result=(String) msg.obj;
				// Parsing comes first, so an empty or non-JSON body throws and reaches the catch,
				// which shows the failure toast.
				JSONObject js=new JSONObject(result);
				if(!TextUtils.isEmpty(result)){					
					// Success is found by substring; otherwise the server's "msg" field is
					// appended, and if that field is missing getString throws into the catch.
					if(result.contains("更新资料成功")){
						ToastUtils.showShort(CompleteDataActivity.this, "完善资料成功");	
						setlogindata();
					}else{
						ToastUtils.showShort(CompleteDataActivity.this, "完善资料失败,"+js.getString("msg"));
					}
				}else{
					ToastUtils.showShort(CompleteDataActivity.this, "完善资料失败");
				}
			} catch (JSONException e) {		
				e.printStackTrace();
				ToastUtils.showShort(CompleteDataActivity.this, "完善资料失败");
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Stores the raw, unencoded location text and the two selections through Util.saveToSp under
	 * the keys perfec, position, base and crop.
	 */
	private void setlogindata(){
		util.saveToSp("perfec", "success");
		util.saveToSp("position", farmet.getText().toString());
		util.saveToSp("base", stationstr);
		util.saveToSp("crop", cropstr);
	}
}
