/*
 * An image view that is always measured square, taking its height from its width; e.g. a width of
 * 300 px measures as 300×300.
 */
package com.rennoro.shop.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImage extends AppCompatImageView{

	public CustomImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = ImageView.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	    setMeasuredDimension(width, width);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // Passes the width as the new height as well, so size-change handling also sees a square.
	    super.onSizeChanged(w, w, oldw, oldh);
	}

}
