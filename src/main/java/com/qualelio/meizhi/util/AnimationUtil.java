/*
 * Starts slow translation animations on any number of image views, sharing one animation per call
 * that runs 50 seconds with a bounce interpolator and leaves each view at its end position.
 */
package com.qualelio.meizhi.util;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public final class AnimationUtil {

    /**
     * 图标水平移动
     * @param ivIcons :移动的icon集合
     */
    public static void animateHorizontal(ImageView... ivIcons) {
        // Pixel offsets from each view's own position: x moves from -100 to 600, y stays 0.
        Animation anim = new TranslateAnimation(-100, 600, 0, 0);
        anim.setDuration(50000);
        anim.setFillAfter(true); //图像停留在设定的位置
        anim.setInterpolator(new BounceInterpolator());
        for (int i = 0; i < ivIcons.length; i++)
            ivIcons[i].startAnimation(anim);
    }

    /**
     * 图标垂直移动
     * @param ivIcons :移动的icon集合
     */
    public static void animateVertical(ImageView... ivIcons) {
        // Here x stays 0 and y moves from 300 up to 0.
        Animation anim = new TranslateAnimation(0, 0, 300, 0);
        anim.setDuration(50000);
        anim.setFillAfter(true); //图像停留在设定的位置
        anim.setInterpolator(new BounceInterpolator());
        for (int i = 0; i < ivIcons.length; i++)
            ivIcons[i].startAnimation(anim);
    }
}
