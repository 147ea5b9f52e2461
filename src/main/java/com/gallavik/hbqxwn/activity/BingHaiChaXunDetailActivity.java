/*
 * Detail page for one pest or disease. It reads the item from the "obj" extra and the kind from
 * the "type" extra. It requests the pests detail URL for "0" or the disease detail URL for "1".
 * onSuccess parses the JSON into the matching detail class and shows its fields as labelled
 * sections in one text view.
 */
package com.gallavik.hbqxwn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.entity.BingHaiDetail;
import com.gallavik.hbqxwn.entity.ChongHaiDetail;
import com.gallavik.hbqxwn.util.ToastUtils;

public class BingHaiChaXunDetailActivity extends BaseActivity
{
	private String type;
	private BingHai bingHai;
	private TextView tvDetail;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The extras must be read before initView, which puts the item's name in the top bar.
		bingHai = getIntent().getParcelableExtra("obj");
		type = getIntent().getStringExtra("type");
		setContentView(R.layout.activity_binghaichaxun_detail);
		
		initView();
		loadData(bingHai.getFid());
	}

	@Override
	protected void initView()
	{
		initTopbar(this);
		// Resource id 0 clears the right-hand top-bar image.
		imgbtnTopBarRight.setImageResource(0);
		imgbtnTopBarLeft.setImageResource(R.drawable.icon_close);
		tvTopBarText.setText(bingHai.getFname());
		
		tvDetail = (TextView) findViewById(R.id.tv_detail);
	}
	
	private void loadData(String fid)
	{
		showLoadingDialog(R.string.load_article_detail);
		String url = null;
		if (TextUtils.equals(type, "0"))//虫害的
		{
			url = String.format("http://203.0.113.66:20066/disease-service/service/disease/getPestsDetail?fid=%s", fid);
		} else if(TextUtils.equals(type, "1"))
		{
			url = String.format("http://203.0.113.66:20066/disease-service/service/disease/getDiseaseDetail?fid=%s", fid);
		}
		
		// For a type other than "0" or "1" the url stays null and no request is sent.
		if(url!=null)
		{
			dataTask.requestData(Request.Method.GET, url, this, null, null);
		}
	}
	
	@Override
	public void onSuccess(String response)
	{
		super.onSuccess(response);
		// Stays null when parsing yields null or the type matches neither branch; the text view is
		// then left unchanged.
		String detail = null;
		
		if (TextUtils.equals(type, "1"))
		{
			BingHaiDetail bingHaiDetail = new Gson().fromJson(response, new TypeToken<BingHaiDetail>(){}.getType());
			if(bingHaiDetail!=null)
			{
				LogUtils.i(bingHaiDetail.toString());
				// Three sections separated by blank lines: symptoms, occurrence pattern and
				// control method.
				detail = "危害症状："+bingHaiDetail.getFfeature()+"\n\n"+"发生规律："+bingHaiDetail.getFdiseaseregular()+"\n\n"+"防治方法："+bingHaiDetail.getFprotectmethod();
			}else {
				ToastUtils.showShort(this, R.string.error_get_data_none);
			}
		}else if (TextUtils.equals(type, "0"))
		{
			ChongHaiDetail chongHaiDetail = new Gson().fromJson(response, new TypeToken<ChongHaiDetail>(){}.getType());
			if(chongHaiDetail!=null)
			{
				LogUtils.i(chongHaiDetail.toString());
				// Pests get four sections: morphology, damage, occurrence pattern and control
				// method, with the habit field shown as the damage symptoms.
				detail = "形态特征："+chongHaiDetail.getFmainfeatures()+"\n\n"+"危害症状："+chongHaiDetail.getFhabit()+"\n\n"+"发生规律："+chongHaiDetail.getFpetsregular()+"\n\n"+"防治方法："+chongHaiDetail.getFprotectmethod();
			}else {
				ToastUtils.showShort(this, R.string.error_get_data_none);
			}
		}
		
		if(detail!=null)
		{
			tvDetail.setText(detail);
		}
	}
}
