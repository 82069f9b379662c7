/*
 * Gallery that shows its items as a 3D cover flow: init turns on static transformations so each
 * child passes through getChildStaticTransformation, which tilts, fades and moves it in depth by
 * its distance from centerX, while getChildDrawingOrder puts middle children on top.
 */
package com.qualelio.meizhi.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.qualelio.meizhi.activity.MainFragment;
import com.qualelio.meizhi.util.LogUtil;

public class GalleryFlow extends Gallery {
	private Camera camera;

	private int maxAngle = 60;

	private int baseDepth = -180;

	private int centerX;

	public GalleryFlow(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init();
	}

	public GalleryFlow(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init();
	}

	public GalleryFlow(Context context) {
		super(context);
		init();
	}

	private void init() {
		camera = new Camera();
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Moves to the next item as the remote's right key does (Gallery has had no moveNext since
	 * API 17).
	 */
	public final void callMoveNext(){
		// Goes straight to the Gallery key handler, so the left-key handling in dispatchKeyEvent
		// is not involved.
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Both the down and up events of the left key are consumed, so the gallery never scrolls
		// left by key; focus moves to the left fragment's current view instead.
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
			MainFragment.getInstance().leftFragment.currentView.requestFocus();
			LogUtil.logError("左键 ---- ", "============");
			result = true;
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {

		int selectPos = getSelectedItemPosition();
		if (childCount <= 2) {
			return super.getChildDrawingOrder(childCount, i);
		} else if (childCount == 3) {
			if (selectPos < childCount / 2) {
				i = childCount - i - 1;
			}
		} else if (childCount == 4) {
			if (selectPos < childCount / 2) {
				if (i > 0) {
					i = childCount - i;
				}
			} else {
				if (i >= childCount / 2) {
					i = childCount - i + 1;
				}
			}
			
		} else {
			// With five children, indices 0 and 1 stay while 2, 3, 4 map to 4, 3, 2, giving order
			// 0,1,4,3,2, so the middle child is drawn last, on top.
			if (i >= childCount / 2) {
				i = childCount - i - 1 + childCount / 2;
			}
		}
		return i;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		int imageCenter = child.getLeft() + child.getWidth() / 2;
		int imageWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// A child centred on centerX gets 0 degrees; one whose centre is a full child width to the
		// right gets -60.
		float rotation = (float) (centerX - imageCenter) / imageWidth
				* maxAngle;

		// Every child must be a BorderImageView, or this cast throws.
		BorderImageView imageview = (BorderImageView) child;
		camera.save();
		Matrix matrix = t.getMatrix();
		int h = imageview.getLayoutParams().height;
		int w = imageview.getLayoutParams().width;
		int angle = (int) Math.abs(rotation);

		imageview.setAlpha((int) (255 - angle * 0.5));
		camera.translate(0.0f, 0.0f, 100.0f);
		// At 40 degrees the z offset is 100 - 180 + 60 = -20; at 60 or more only the +100 applies.
		if (angle < maxAngle) {

			float zoom = (float) (baseDepth + angle * 1.5);
			camera.translate(0.0f, 0.0f, zoom);

		}

		camera.rotateY(rotation);

		camera.getMatrix(matrix);

		matrix.preTranslate(-(w / 2), -(h / 2));
		matrix.postTranslate(w / 2, h / 2);
		camera.restore();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
