/*
 * Third-step picker with a fixed two-item list and no request. 病害 has fid "1" and 虫害 has fid "0",
 * the same codes the result and detail pages read as type.
 */
package com.gallavik.hbqxwn.activity;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;

import java.util.ArrayList;
import java.util.List;

public class BingHaiChaXunThreeActivity extends BingHaiSelectActivity
{
	@Override
	protected void initView()
	{
		super.initView();
		tvTopBarText.setText(R.string.binghaichaxun_three);
		setData2Adapter(this, getData());
	}
	
	private List<BingHai> getData()
	{
		List<BingHai> list = new ArrayList<BingHai>();
		BingHai bingHaiOne = new BingHai();
		bingHaiOne.setFname("病害");
		bingHaiOne.setFid("1");
		BingHai bingHaiTwo = new BingHai();
		bingHaiTwo.setFname("虫害");
		bingHaiTwo.setFid("0");
		list.add(bingHaiOne);
		list.add(bingHaiTwo);
		
		return list;
	}
}
