/*
 * Shows the details of a pesticide record when the launching Intent's "type" extra equals the
 * pesticide-query label. The record comes as a serialized AgHelper in the "data" extra. Its fields
 * are put into an HTML string with green labels and rendered with Html.fromHtml into a TextView
 * that xUtils injects. A click on the back view closes the screen.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.AgHelper;

/**
 * @Description 各种助手详情说明
 */

public class HelperDetailActivity extends Activity implements OnClickListener {
	private TextView tvTopBarText;
	@ViewInject(R.id.tv_helper_content)
	TextView ctext;
	private Intent intent;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.helperdetail);
		// Injection must follow setContentView so the annotated field can find its view in the
		// layout.
		ViewUtils.inject(this);
		initView();
		super.onCreate(savedInstanceState);
	}

	protected void initView() {
		intent = getIntent();
		type = intent.getStringExtra("type");
		tvTopBarText = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.layout_back).setOnClickListener(this);
		// A missing "type" extra makes equals throw; any other type leaves the title and content
		// unset.
		if (type.equals("农药查询")) {
			setAghelper();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void setAghelper() {
		tvTopBarText.setText("农资详情");
		AgHelper h= (AgHelper) getIntent().getSerializableExtra("data");
		// Getter values are concatenated without escaping; a null field prints as "null", and
		// markup inside a value is parsed as HTML.
		String html="<html><head><title></title></head><body><table>"+
				"<p><font color=\"#4ba424\" >公司名称:\t</font>"+h.getCompanyname()+"</p></br>"+
				"<p><p><font color=\"#4ba424\">证件号:\t</font>"+h.getRegistrationnumber()+"</p></br>"+
				"<p><font color=\"#4ba424\" >药名:\t</font>"+h.getPesticidesname()+"</p></br>"+
				"<p><font color=\"#4ba424\" >毒性:\t</font>"+h.getToxicity()+"</p></br>"+
				"<p><font color=\"#4ba424\" >剂型:\t</font>"+h.getFormulation()+"</p></br>"+
				"<p><font color=\"#4ba424\" >用量:\t</font>"+h.getMedication()+"</p></br>"+
				"<p><font color=\"#4ba424\" >成分:\t</font>"+h.getActiveingredients()+"</p></br>"+
				"<p><font color=\"#4ba424\" >作物:\t</font>"+h.getRegistrationname()+"</p></br>"+
				"<p><font color=\"#4ba424\" >预防:\t</font>"+h.getPreventname()+"</p></br>"+
				"<p><font color=\"#4ba424\" >使用方式:\t</font>"+h.getApplicationmethod()+"</p></br>"+"</table></body></html>";
		// No image getter or tag handler is given, so tags that fromHtml does not handle are
		// dropped.
		ctext.setText(Html.fromHtml(html, null, null));

	}
}
