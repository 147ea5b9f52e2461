/*
 * Search form built from three chained choices. Button one picks a first-level item. Button two
 * needs that item's fid and picks a second-level item. Button three picks the query type: "1" for
 * 病害 or "0" for 虫害. Each picker is opened with startActivityForResult under its own request code.
 * The chosen item comes back as the parcelable "obj" extra and becomes the button's label. Search
 * passes the second choice's fid and the third choice's fid, as "type", to the result screen.
 */
package com.gallavik.hbqxwn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.util.ToastUtils;

public class BingHaiChaXunActivity extends BaseActivity
{
	private Button btnOne, btnTwo, btnThree;
	private static final int REQUEST_CODE_ONE = 1;
	private static final int REQUEST_CODE_TWO = 2;
	private static final int REQUEST_CODE_THREE = 3;
	/**
	 * Each choice stays null until its picker returns a result; bingHaiTwo is cleared again
	 * whenever a new first choice arrives.
	 */
	private BingHai bingHaiOne, bingHaiThree, bingHaiTwo;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binghaichaxun);

		initView();
	}

	protected void initView()
	{
		initTopbar(this);
		tvTopBarText.setText(R.string.serviceft_bhcx);
		imgbtnTopBarLeft.setImageResource(R.drawable.icon_back);
		
		btnOne = (Button) findViewById(R.id.btn_one);
		btnTwo = (Button) findViewById(R.id.btn_two);
		btnThree = (Button) findViewById(R.id.btn_three);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_one :
				onBtnOneClick();
				break;
			case R.id.btn_two :
				onBtnTwoClick();
				break;
			case R.id.btn_three :
				onBtnThreeClick();
				break;
			case R.id.btn_search :
				onBtnSearchClick();
				break;
			default:
				break;
		}
	}

	/**
	 * Only RESULT_OK is handled, so backing out of a picker keeps the earlier choices and labels.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_ONE :
					onRequestOneResult(data);
					break;
				case REQUEST_CODE_TWO :
					onRequestTwoResult(data);
					break;
				case REQUEST_CODE_THREE :
					onRequestThreeResult(data);
					break;
				default:
					break;
			}
		}
	}

	private void onRequestThreeResult(Intent data)
	{
		bingHaiThree = data.getParcelableExtra("obj");
		btnThree.setText(bingHaiThree.getFname());
	}

	private void onRequestTwoResult(Intent data)
	{
		bingHaiTwo = data.getParcelableExtra("obj");
		btnTwo.setText(bingHaiTwo.getFname());
	}

	private void onRequestOneResult(Intent data)
	{
		bingHaiOne = data.getParcelableExtra("obj");
		btnOne.setText(bingHaiOne.getFname());
		// The second list depends on the first choice's fid, so a new first choice resets the
		// second button to its prompt text and drops bingHaiTwo. The third choice is kept.
		btnTwo.setText(R.string.binghaichaxun_two);
		
		bingHaiTwo = null;
	}

	private void onBtnSearchClick()
	{
		// The third choice is checked by comparing the button label with its prompt string rather
		// than testing bingHaiThree. The first two are checked for null.
		if (TextUtils.equals(getString(R.string.binghaichaxun_three), btnThree.getText())||bingHaiOne==null||bingHaiTwo==null)
		{
			ToastUtils.showShort(this, "请选择查询条件");
		} else
		{
			// For a second item named A and third item 病害 (fid "1"), this sends name "A-病害", fid =
			// A's fid and type "1".
			startActivity(new Intent(this, BingHaiChaXunResultActivity.class)
					.putExtra("name", bingHaiTwo.getFname()+"-"+bingHaiThree.getFname())
					.putExtra("fid", bingHaiTwo.getFid())
					.putExtra("type", bingHaiThree.getFid()));
		}
	}

	private void onBtnThreeClick()
	{
		// The type can only be picked once a second-level item exists; otherwise a toast shows the
		// prompt for step two.
		if (bingHaiTwo == null)
		{
			ToastUtils.showShort(this, R.string.binghaichaxun_two);
		} else
		{
			startActivityForResult(new Intent(this, BingHaiChaXunThreeActivity.class), REQUEST_CODE_THREE);
		}
	}

	private void onBtnTwoClick()
	{
		if (bingHaiOne == null)
		{
			ToastUtils.showShort(this, R.string.binghaichaxun_one);
		} else
		{
			// The second picker loads its list using the first choice's fid, which it reads from
			// the "fid" extra.
			startActivityForResult(new Intent(this, BingHaiChaXunTwoActivity.class).putExtra("fid", bingHaiOne.getFid()), REQUEST_CODE_TWO);
		}
	}

	private void onBtnOneClick()
	{
		startActivityForResult(new Intent(this, BingHaiChaXunOneActivity.class), REQUEST_CODE_ONE);
	}
}
