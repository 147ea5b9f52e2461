/*
 * Result list for a completed search. It reads the name, fid and type extras and requests pests
 * ("0") or diseases ("1") for that species fid. It then shows the returned items. Tapping an item
 * opens the detail page with that item and the same type.
 */
package com.gallavik.hbqxwn.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.net.DataTask;
import com.gallavik.hbqxwn.util.ToastUtils;

import java.util.List;

/**
 * 查询结果页面
 * 
 */
public class BingHaiChaXunResultActivity extends BingHaiSelectActivity
{
	private String name, fid, type;// type:0为虫害类型，1位病害类型

	@Override
	protected void initView()
	{
		super.initView();
		name = getIntent().getStringExtra("name");
		fid = getIntent().getStringExtra("fid");
		type = getIntent().getStringExtra("type");
		tvTopBarText.setText(name);
		// The request starts from initView, which the base class calls during onCreate right after
		// setting the layout.
		getNameData(fid);
	}

	private void getNameData(String fid)
	{
		showLoadingDialog(R.string.loading_data);
		String url = null;
		if (TextUtils.equals(type, "0"))// 虫害的
		{
			url = String
					.format("http://203.0.113.66:20066/disease-service/service/disease/getPests?speciesId=%s",
							fid);
		} else if (TextUtils.equals(type, "1"))// 病害的
		{
			url = String
					.format("http://203.0.113.66:20066/disease-service/service/disease/getDisease?speciesId=%s",
							fid);
		}

		// An unknown type leaves url null, so no request is sent.
		if (url != null)
		{
			DataTask.getSingleton(this).requestData(Request.Method.GET, url,
					this, null, null);
		}

	}

	@Override
	public void onSuccess(String response)
	{
		super.onSuccess(response);

		List<BingHai> resultList = new Gson().fromJson(response,
				new TypeToken<List<BingHai>>()
				{
				}.getType());
		// A null or empty result shows a toast and leaves the list as it was.
		if (resultList != null && resultList.size() > 0)
		{
			setData2Adapter(this, resultList);
		} else
		{
			ToastUtils.showShort(this, R.string.error_get_data_none);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Shows the tapped item's name, then passes that item as "obj" and the search type on to
		// the detail page.
		ToastUtils.showShort(this, ((BingHai) (parent.getItemAtPosition(position))).getFname());
		startActivity(new Intent(this, BingHaiChaXunDetailActivity.class)
				.putExtra("obj", (BingHai) (parent.getItemAtPosition(position))).putExtra("type", type));
	}
}
