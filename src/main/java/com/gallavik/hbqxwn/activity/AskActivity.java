/*
 * Submits a text description with an optional photo picked from the gallery, and the screen title
 * passed in the intent decides which of three submission kinds is sent. The picked image is
 * resolved to a file path and shown as a preview; upload then posts the description, the kind, the
 * stored username and that file from a background thread. The handler closes the progress dialog
 * and, on success, finishes with RESULT_OK.
 */
package com.gallavik.hbqxwn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.Util;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AskActivity extends Activity implements View.OnClickListener {
	/**
	 * picPath holds the file path of the accepted image and stays null until one is picked;
	 * leixing is the kind sent with the post.
	 */
	private String title, picPath, leixing;
	private String url;
	private TextView titleview;
	private ImageView slimg;
	private EditText contentet;
	private ProgressDialog pd;
	private Util util;
	/**
	 * The text fields of the post; each attempt overwrites the same keys.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * The file part of the post, sent under the key file, with a null value when no image was
	 * picked.
	 */
	private Map<String, File> param = new HashMap<String, File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addask);
		initview();
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	private void initview() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.iscommit));
		titleview = (TextView) findViewById(R.id.tv_title);
		util = new Util(this);
		slimg = (ImageView) findViewById(R.id.img_sl);
		title = getIntent().getStringExtra("title");
		titleview.setText(title);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
		contentet = (EditText) findViewById(R.id.et_content);
		// A title other than these three leaves leixing null, and upload then sends that null.
		if (title.equals("实景上传")) {
			leixing = "实景";
		} else if (title.equals("灾情上报")) {
			leixing = "灾情";
		} else if (title.equals("我要提问")) {
			leixing = "提问";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_title_right:
			upload();

			break;
		case R.id.btn_upload:
			// 调用系统相册
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 2 is the one onActivityResult checks.
			startActivityForResult(i, 2);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (2 == requestCode) {
			if (data != null) {
				Uri uri = data.getData();
				try {
					String[] projection = { MediaStore.Images.Media.DATA };
					// The DATA column gives the image's file path, which the upload needs in order
					// to build a File.
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					if (cursor != null) {
						ContentResolver cr = this.getContentResolver();
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						/***
						 * 这里加这样一个判断主要是为了第三方的软件选择，比如：使用第三方的文件管理器的话，你选择的文件
						 * 就不一定是图片了，这样的话，我们判断文件的后缀名 如果是图片格式的话，那么才可以
						 */
						if (path.endsWith("jpg") || path.endsWith("png")) {
							picPath = path;
							// The preview is decoded from the content stream, while picPath keeps
							// the file path; any exception in this block shows the same failure
							// toast.
							InputStream in = cr.openInputStream(uri);
							Bitmap bitmap = BitmapFactory.decodeStream(in);
							in.close();
							slimg.setImageBitmap(bitmap);
						} else {
							Toast.makeText(getApplicationContext(),
									"您选择的不是图片", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "获取资源失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "获取资源失败", Toast.LENGTH_LONG).show();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}

		}

	}

	/**
	 * 上传
	 */
	private void upload() {
		final String content = contentet.getText().toString();
		// An empty description stops here with a toast, before any dialog or request.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(AskActivity.this, "描述内容不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			pd.show();
			if (picPath != null && picPath != "") {
				File imageFile = new File(picPath);
				param.put("file", imageFile);
			} else {
				param.put("file", null);
			}
			params.put("ask", content);
			params.put("leixing", leixing);
			// The user name is read from the username preference and is empty if none is saved.
			params.put("user", util.getFromSp("username", ""));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A response that contains 0 anywhere counts as success.
						if (HttpUtils.post(
								"http://ask.example:9036/index.php?m=weather&a=ask", params,
								param).contains("0")) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both outcomes first close the dialog that upload opened.
			pd.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(AskActivity.this, "提交成功,正在处理...", Toast.LENGTH_SHORT)
						.show();
				// RESULT_OK tells the calling screen that a submission went through.
				AskActivity.this.setResult(RESULT_OK);
				finish();
				break;
			case 1:
				Toast.makeText(AskActivity.this, "提交失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}

	};

}
