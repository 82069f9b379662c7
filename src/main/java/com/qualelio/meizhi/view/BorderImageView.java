/*
 * Image view that, after the normal image drawing, strokes a rectangle around the canvas clip
 * bounds using the stroke colour and width fields, so each image is framed; GalleryFlow casts its
 * children to this type.
 */
package com.qualelio.meizhi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView{
	private int strokeColor;
	private int strokeWidth;

	public BorderImageView(Context context) {
		super(context);
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rec = canvas.getClipBounds();
		// Clip bounds' right and bottom are exclusive, so pulling them in by one keeps the stroke
		// on drawable pixels: a 100x100 clip gives a rectangle from 0,0 to 99,99.
		rec.bottom -= 1;
		rec.right -= 1;
		Paint paint = new Paint();
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawRect(rec, paint);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG  |Paint.FILTER_BITMAP_FLAG));  
		this.invalidate();
	}
	
}
