package com.gallavik.hbqxwn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Util {
	
	private SharedPreferences sp;
	private static Util util;
	
	/**
	 * Each instance opens the same private "myspf" preferences file.
	 */
	public Util(Context context){
		sp=context.getSharedPreferences("myspf", Context.MODE_PRIVATE);
	}
	
	/**
	 * The first caller's context builds the shared instance, and contexts passed in later calls
	 * are ignored.
	 */
	public static Util getUtil(Context context){
		if(util==null){
			util=new Util(context);
		}
		return util;
	}
	
	/**
	 * 显示吐丝
	 * @param text
	 */
	public static void showMsg(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	

	/**
	 * 存值
	 * @param tag
	 * @param result
	 */
	public void saveToSp(String tag,String result){
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(tag, result);
		// commit writes synchronously before it returns.
		edit.commit();
	}
	

	/**
	 * 取值
	 * @param tag
	 * @param defValue
	 * @return
	 */
	public String getFromSp(String tag,String defValue){
		return sp.getString(tag, defValue);
	}
	

	/**
	 * 存值
	 * @param tag
	 * @param v
	 */
	public void saveBooleanToSp(String tag,boolean v){
		SharedPreferences.Editor edit=sp.edit();
		edit.putBoolean(tag, v);
		edit.commit();
	}

	/**
	 * 取值
	 * @param tag
	 * @param defValue
	 * @return
	 */
	public boolean getBooleanFromSp(String tag,boolean defValue){
		return sp.getBoolean(tag, defValue);
	}
}
