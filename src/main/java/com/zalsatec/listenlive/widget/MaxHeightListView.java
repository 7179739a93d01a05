/*
 * Caps the height by rewriting the height spec handed to ListView's own measuring.
 */
package com.zalsatec.listenlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度不超过 setListViewHeight 给出的像素数的 ListView，内容更多时在里面滚动
 */
public class MaxHeightListView extends ListView {

	/**
	 * -1 means no cap; 0 and up are caps in pixels.
	 */
	private int listViewHeight = -1;

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listViewHeight > -1) {
			// AT_MOST lets a short list stay smaller: with a cap of 300 px, 200 px of content
			// measures 200.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
