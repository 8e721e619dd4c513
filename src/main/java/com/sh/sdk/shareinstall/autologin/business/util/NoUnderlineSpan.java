/*
 * Clickable span that keeps the paint's other link styling but turns off underlining; clicking it
 * does nothing unless overridden.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去掉隐私协议点击下划线
 *
 */
public class NoUnderlineSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {

        //不设置即可去除下划线

        ds.setUnderlineText(false);

    }

    @Override
    public void onClick(View widget) {

    }

}
