/*
 * Vertical seek bar built on AbsSeekBar by swapping width and height. onMeasure measures with
 * swapped specs and reports the size swapped back, and onSizeChanged hands the superclass swapped
 * sizes too. Touches map the y position to progress, bottom 0 and top max, and D-pad keys are
 * remapped so that up and down move the bar.
 */
package com.qualelio.meizhi.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class SoudSeekBar extends AbsSeekBar {
	
	// 进度条滑块
	private Drawable thumb;

	// 进度条控件的宽
	private int measuredWidth;
	// 进度条控件的高
	private int measuredHeight;
	// 回调接口
	private MoviePlayCallback changeListener;

	/**
	 * 设置滑块对象
	 */
	@Override
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
		super.setThumb(this.thumb);
	}

	
	/**
	 * Uses the platform seek bar style; both constructors take attributes, as when the bar is
	 * inflated from a layout.
	 */
	public SoudSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public SoudSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * SeekBar绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(0.0f);
		super.onDraw(canvas);
	}

	/**
	 * seekbar时的逻辑判断
	 * @param event
	 */
	private void seekToTouch(MotionEvent event) {
		float rate =0;
		int pady=0;
		pady =getHeight();
		int height= pady-getPaddingBottom()-getPaddingTop();
	
		int y=(int)event.getY();
		
		// Example: height 200 with 10 px padding at top and bottom gives a 180 px track. y = 100
		// gives (190 − 100) / 180 = 0.5, or half of max; y below the track gives 0 and y above it
		// gives max.
		if(y>pady-getPaddingBottom()){
			rate=0;
		}
		else if (y<getPaddingTop()){
			rate=1;
		}else {
			rate=(float)(pady-getPaddingBottom()-y)/(float)height;
		}
		int p= (int)(rate*getMax());
		setProgress(p);
	}

	/**
	 * 按键事件相应
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 手机的方向和进度条的方向相反
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent fakeEvent;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				fakeEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				fakeEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_UP);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				fakeEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_LEFT);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				fakeEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_DOWN);
				break;

			default:
				fakeEvent = new KeyEvent(KeyEvent.ACTION_DOWN,	event.getKeyCode());
			}
			return fakeEvent.dispatch(this);
		}
		return false;
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// A disabled bar does not consume touches.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			seekToTouch(event);
			break;

		case MotionEvent.ACTION_MOVE:
			seekToTouch(event);
			if (getParent() != null) {
				// Stops parent views from taking over the touch while the thumb is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_UP:
			// ACTION_UP falls through to clear the pressed state, like ACTION_CANCEL.
			seekToTouch(event);
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		return true;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// The bar stands upright: it is measured with the specs swapped and reports the result
		// swapped back, as onSizeChanged hands its size to the superclass.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		measuredWidth = getMeasuredHeight();
		measuredHeight = getMeasuredWidth();
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldw, oldh);
	}


}
