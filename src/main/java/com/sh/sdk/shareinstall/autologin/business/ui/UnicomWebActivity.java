/*
 * Web page with a title bar. The address comes from the "extra_unicom_url" intent extra and loads
 * in a WebView created at runtime. Links inside the page open in the same WebView, and the back
 * arrow closes the activity. The title bar's colors, text size and back icon come from the theme
 * config held by AuthConfigHolder, if there is one. onDestroy detaches and tears down the WebView.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceUtil;

/**
 * 联通H5页面Activity
 */
public class UnicomWebActivity extends Activity {
    private RelativeLayout titleBar;
    private LinearLayout webContainer;
    private ImageView goBackButton;
    private TextView titleText;
    private WebView webView;
    private Context hostContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_web_activity);
        hostContext = this;

        // Stays empty when there is no intent. getStringExtra returns null when the extra is
        // missing.
        String unicomUrl = "";
        if (getIntent() != null) {
            unicomUrl = getIntent().getStringExtra("extra_unicom_url");
        }

        titleBar = findViewById(R.id.unicom_web_title_bar_layout);
        webContainer = findViewById(R.id.unicom_web_lin);
        titleText = findViewById(R.id.unicom_web_nav_text);
        goBackButton = findViewById(R.id.unicom_web_nav_goback);

        // 在运行时创建WebView并加入容器
        webView = new WebView(getApplicationContext());
        // The WebView uses the application context and is added to the container in code, so
        // onDestroy removes it from its parent itself.
        webContainer.addView(webView);

        // 设置WebView
        webView.getSettings().setJavaScriptEnabled(true);

        // 加载URL
        webView.loadUrl(unicomUrl);
        // Returning true after loadUrl keeps each followed link inside this WebView instead of
        // letting the system pick another handler.
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

        goBackButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        applyTheme();
    }

    private void applyTheme() {
        UnicomAuthThemeConfigModel unicomAuthThemeConfig =
                AuthConfigHolder.getInstance().getUnicomThemeConfig();
        if (unicomAuthThemeConfig == null) {
            return;
        }

        titleBar.setBackgroundColor(unicomAuthThemeConfig.getNavColor());
        titleText.setTextColor(unicomAuthThemeConfig.getNavTextColor());
        titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, unicomAuthThemeConfig.getNavTextSize());

        String navGoBackImgPName = unicomAuthThemeConfig.getNavGoBackImgPName();
        String navGoBackImgTName = unicomAuthThemeConfig.getNavGoBackImgTName();
        // The back icon needs both a resource name and a type. If either is empty, the layout's
        // own icon stays.
        if (TextUtils.isEmpty(navGoBackImgPName) || TextUtils.isEmpty(navGoBackImgTName)) {
            return;
        }

        // Only "mipmap" and "drawable" are looked up. Any other type, or a name that resolves to
        // id 0, keeps the default image.
        int backRes = 0;
        if ("mipmap".equals(navGoBackImgTName)) {
            backRes = ResourceUtil.getMipmapId(hostContext, navGoBackImgPName);
        }
        if ("drawable".equals(navGoBackImgTName)) {
            backRes = ResourceUtil.getDrawableId(hostContext, navGoBackImgPName);
        }
        if (backRes != 0) {
            goBackButton.setImageResource(backRes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before stopping and destroying it, so it is no
        // longer in the hierarchy when destroy runs.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ViewGroup webContainer = (ViewGroup) viewParent;
                webContainer.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
