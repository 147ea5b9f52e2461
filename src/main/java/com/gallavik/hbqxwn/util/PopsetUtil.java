/*
 * setpop accepts a PopupWindow and returns without acting on it.
 */
package com.gallavik.hbqxwn.util;

import android.widget.PopupWindow;

public class PopsetUtil {
	public void setpop(PopupWindow mpopupWindow){
	}
}
