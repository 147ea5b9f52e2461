/*
 * Second-step picker that loads its items from the species service, using the fid the search form
 * passed from the first choice. A tap returns the item through the base class.
 */
package com.gallavik.hbqxwn.activity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.net.DataTask;
import com.gallavik.hbqxwn.util.ToastUtils;

import java.util.List;

public class BingHaiChaXunTwoActivity extends BingHaiSelectActivity
{
	@Override
	protected void initView()
	{
		super.initView();
		tvTopBarText.setText(R.string.binghaichaxun_two);
		String fid = getIntent().getStringExtra("fid");
		// The "fid" extra holds the first-step item's fid and goes into the type query parameter.
		getNameData(fid);
	}
	
	private void getNameData(String fid)
	{
		showLoadingDialog(R.string.loading_data);
		DataTask.getSingleton(this).requestData(
				Request.Method.GET,
				String.format("http://203.0.113.66:20066/disease-service/service/species/getSpecies?type=%s", fid), this, null, null);
	}
	
	@Override
	public void onSuccess(String response)
	{
		super.onSuccess(response);
		
		List<BingHai> resultList = new Gson().fromJson(response, new TypeToken<List<BingHai>>(){}.getType());
		// A null or empty response shows a toast and leaves the list empty.
		if(resultList!=null&&resultList.size()>0)
		{
			setData2Adapter(this, resultList);
		}else {
			ToastUtils.showShort(this, R.string.error_get_data_none);
		}
	}
}
