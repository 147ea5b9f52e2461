/*
 * Two-level picker for the first step of the search. Level 0 shows the species-type list, which is
 * fetched only when the application's cached copy is empty. Tapping 植物 or 动物 moves to level 1 and
 * shows the matching cached list, or fetches topics using the tapped item's fid. Level 1 starts
 * with a synthetic 返回上一层 row that goes back; any other row is returned to the caller by the base
 * class. currentIndex tells onSuccess which list a response should fill. onStop writes the
 * non-empty lists back to the application and resets the level.
 */
package com.gallavik.hbqxwn.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.net.DataTask;
import com.gallavik.hbqxwn.util.ToastUtils;

import java.util.List;

// 种植类型
public class BingHaiChaXunOneActivity extends BingHaiSelectActivity
{
	/**
	 * Lists taken from the application in onStart and appended to directly: first is level 0,
	 * second is the 植物 branch and third is the 动物 branch.
	 */
	private List<BingHai> firstBHList, secondBHList, thirdBHList;
	/**
	 * Current level: 0 for the top list, 1 for a branch list.
	 */
	private int currentIndex = 0;
	/**
	 * Name of the level-0 item last tapped; it picks which branch list a level-1 response goes
	 * into.
	 */
	String name = "";

	@Override
	protected void initView()
	{
		super.initView();
		tvTopBarText.setText(R.string.binghaichaxun_one);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		firstBHList = application.getFirstList();
		secondBHList = application.getSecondList();
		thirdBHList = application.getThirdList();

		// An empty cache triggers a fetch; otherwise the cached list is shown without any request.
		if (firstBHList.size() <= 0)
		{
			getCategoryOne();
		} else
		{
			setData2Adapter(this, firstBHList);
		}
	}

	private void getCategoryOne()
	{
		showLoadingDialog(R.string.loading_data);
		DataTask.getSingleton(this).requestData(Request.Method.GET,
				"http://203.0.113.66:20066/disease-service/service/topic/getSpeciesType",
				this, null, null);
	}

	private void getCategoryTwo(BingHai bingHai)
	{
		showLoadingDialog(R.string.loading_data);
		DataTask.getSingleton(this).requestData(
				Request.Method.GET,
				String.format("http://203.0.113.66:20066/disease-service/service/topic/getTopic?type=%s",
						bingHai.getFid()), this, null, null);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (firstBHList.size() > 0)
		{
			application.saveFirstList(firstBHList);
		}
		if (secondBHList.size() > 0)
		{
			application.saveSecondList(secondBHList);
		}
		if (thirdBHList.size() > 0)
		{
			application.saveThirdList(thirdBHList);
		}
		// Resetting here makes the picker start again at the top level after it has been stopped.
		if (currentIndex != 0)
		{
			currentIndex = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		BingHai bingHai = (BingHai) parent.getItemAtPosition(position);
		if (currentIndex == 0)// 表示当前在第一层
		{
			name = bingHai.getFname();
			// The level is raised before any request, so the response is routed to the branch list
			// and not appended to the top list.
			currentIndex = 1;
			if (TextUtils.equals(name, "植物"))
			{
				if (secondBHList.size() > 0)
				{
					setData2Adapter(this, secondBHList);
				} else
				{
					getCategoryTwo(bingHai);
				}
			}
			if (TextUtils.equals(name, "动物"))
			{
				if (thirdBHList.size() > 0)
				{
					setData2Adapter(this, thirdBHList);
				} else
				{
					getCategoryTwo(bingHai);
				}
			}
		} else if (currentIndex == 1)// 当前在第二层
		{
			if (TextUtils.equals(bingHai.getFname(), "返回上一层"))
			{
				setData2Adapter(this, firstBHList);
				currentIndex = 0;
			} else
			{
				super.onItemClick(parent, view, position, id);
			}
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
		if (resultList != null && resultList.size() > 0)
		{
			if (currentIndex == 0)
			{
				firstBHList.addAll(resultList);
				setData2Adapter(this, firstBHList);
			} else if (currentIndex == 1)
			{
				// The synthetic back row carries only a name and is added ahead of the fetched
				// items, so it shows first in the branch list.
				BingHai bingHai = new BingHai();
				bingHai.setFname("返回上一层");
				
				if (TextUtils.equals(name, "植物"))
				{
					secondBHList.add(bingHai);
					secondBHList.addAll(resultList);
					setData2Adapter(this, secondBHList);
				} else if (TextUtils.equals(name, "动物"))
				{
					thirdBHList.add(bingHai);
					thirdBHList.addAll(resultList);
					setData2Adapter(this, thirdBHList);
				}
			}
		} else
		{
			// An empty or unparsable response returns the picker to level 0, which lets a later
			// tap fetch again.
			ToastUtils.showShort(this, R.string.error_get_data_none);
			currentIndex = 0;
		}
	}

	@Override
	public void onFailed(VolleyError error)
	{
		super.onFailed(error);
		// A failed request also drops back to level 0, so the next tap starts from the top list.
		currentIndex = 0;
	}
}
