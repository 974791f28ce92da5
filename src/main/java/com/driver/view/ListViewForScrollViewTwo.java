/*
 * Adds nothing to the full-height list; it only gives it a separate type.
 */
package com.driver.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单列表行内的站点列表
 */
public class ListViewForScrollViewTwo extends ListViewForScrollView {

	public ListViewForScrollViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
