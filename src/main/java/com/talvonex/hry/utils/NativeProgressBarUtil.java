/*
 * Restyles a ProgressBar's progress drawable with rounded, coloured layers and then sets its
 * progress. setProgressBar builds a two-layer LayerDrawable in code: a track with a horizontally
 * clipped fill on top. setProgress loads its drawables from resources, tints two of them, and sets
 * the bar's maximum before its progress.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.talvonex.hry.R;

/**
 * 进度条更改
 */
public class NativeProgressBarUtil {

        public static void setProgressBar(ProgressBar progressBar, float cornerRadius,@ColorInt int progressBgColor,
                                          @ColorInt int progressColor,boolean left_to_right,
                                          @IntRange(from = 0, to = 100) int progress) {

            // This is the track layer. It is listed first, so it is drawn beneath the fill.
            GradientDrawable progressTopBg = new GradientDrawable();
            progressTopBg.setCornerRadius(cornerRadius);
            progressTopBg.setColor(progressBgColor);

            GradientDrawable progressTop = new GradientDrawable();
            progressTop.setCornerRadius(cornerRadius);
            progressTop.setColor(progressColor);

            //给LayerDrawable数组
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    progressTopBg, left_to_right ? new ClipDrawable(progressTop, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL):new ClipDrawable(progressTop, Gravity.RIGHT,
                    ClipDrawable.HORIZONTAL)
            });
            // ProgressBar finds the layer with id android.R.id.progress and sets its level, so the
            // ClipDrawable shows only that share of the fill. For example, progress 40 of max 100
            // shows 40% of the width, anchored left, or anchored right when left_to_right is
            // false.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);

            progressBar.setProgressDrawable(layerDrawable);
            progressBar.setProgress(progress);
        }

    public static void setProgress(Activity mActivity, ProgressBar progressBar,float cornerRadius,
                                                                                             @ColorInt int color_bg, @ColorInt int color_act, int goal, int schedule){
        // Each cast needs the resource to be a shape drawable, and the layer list to be a
        // LayerDrawable, or it throws a ClassCastException.
        GradientDrawable drawableOne = (GradientDrawable) ContextCompat.getDrawable(mActivity, R.drawable.shape_progressbar_progress);
        drawableOne.setColor(color_act);
        drawableOne.setCornerRadius(cornerRadius);
        GradientDrawable drawableTwo = (GradientDrawable) ContextCompat.getDrawable(mActivity, R.drawable.shape_progressbar_bg);
        drawableTwo.setColor(color_bg);
        drawableTwo.setCornerRadius(cornerRadius);
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mActivity, R.drawable.layer_list_progress_drawable);
        progressBar.setProgressDrawable(layerDrawable);
        // Max comes first because setProgress clamps to the current max. For example, goal 200
        // with schedule 150 gives 75% full.
        progressBar.setMax(goal);
        progressBar.setProgress(schedule);
    }
}
