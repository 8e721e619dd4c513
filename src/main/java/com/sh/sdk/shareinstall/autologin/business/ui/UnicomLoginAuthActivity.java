/*
 * Shows a one-tap authorization page on the TOperatorType.TYPE_UNICOM path. onCreate binds the
 * views, applyTheme styles them from the theme model held by AuthConfigHolder, and onClick routes
 * taps. The login, back and other-way actions share the isClicked flag, so only the first of them
 * ever runs. Login also needs the privacy checkbox ticked, or confirmation in a PrivacyDialog.
 * Results go out through the LoginResultListener from AuthConfigHolder or through
 * AutoLoginNotifier, DotLogger stat events mark each step, and the newest instance is published in
 * a static field for getInstance.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.AutoLoginNotifier;
import com.sh.sdk.shareinstall.autologin.business.DotLogger;
import com.sh.sdk.shareinstall.autologin.business.callback.LoginResultListener;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.business.util.NoUnderlineSpan;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceUtil;

/**
 * 联通一键登录授权页
 *
 */
public class UnicomLoginAuthActivity extends Activity implements View.OnClickListener {

    /**
     * Most recently created activity. It is written and cleared under the class lock, which pairs
     * with the synchronized static getInstance. It is null before any page is created and after
     * that page is destroyed.
     */
    private static UnicomLoginAuthActivity instance;
    private Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout titleBarLayout;
    private RelativeLayout authLayout;
    private TextView titleText;
    private TextView phoneText;
    private TextView sloganText;
    private TextView anotherWayText;
    private ImageView navGoBackImage;
    private ImageView logoImage;
    private Button loginButton;
    private CheckBox privacyCheckBox;
    private TextView privacyText;
    /**
     * One-shot guard. The first login, cancel or other-way action sets it and nothing resets it,
     * so later taps and back presses do nothing for the life of this activity.
     */
    private boolean isClicked = false;
    /**
     * Created on the first login tap made with the checkbox unticked, then reused for later taps.
     */
    private PrivacyDialog authDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_login_auth_activity);
        // Kept as the Context for resource lookups, dp conversion and starting the web page
        // activity.
        context = this;
        synchronized (UnicomLoginAuthActivity.class) {
            instance = this;
        }
        //找到控件
        rootLayout = findViewById(R.id.unicom_rel_root);
        titleBarLayout = findViewById(R.id.unicom_title_bar_layout);
        authLayout = findViewById(R.id.unicom_auth_rel);
        titleText = findViewById(R.id.unicom_nav_text);
        phoneText = findViewById(R.id.unicom_mobile_text);
        sloganText = findViewById(R.id.unicom_slogan_text);
        anotherWayText = findViewById(R.id.unicom_text_other);
        logoImage = findViewById(R.id.unicom_logo);
        navGoBackImage = findViewById(R.id.unicom_nav_goback);
        loginButton = findViewById(R.id.unicom_btn_login);
        privacyCheckBox = findViewById(R.id.unicom_auth_privacy_checkbox);
        privacyText = findViewById(R.id.unicom_auth_privacy_text);

        //设置监听
        navGoBackImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        anotherWayText.setOnClickListener(this);
        //应用主题配置
        applyTheme();
        // Sent once per creation, after the views are bound and themed; the event code is passed
        // to DotLogger unchanged.
        DotLogger.sendDotStat(getApplicationContext(), TOperatorType.TYPE_UNICOM, "10004");
    }

    /**
     * Returns the current page or null; callers must handle null once the page has been destroyed.
     */
    public static synchronized UnicomLoginAuthActivity getInstance() {
        return instance;
    }

    /**
     * Sets the cached mobile number first. Only when a theme model exists does it apply colors,
     * sizes, dp offsets, images and the privacy text. With no theme model, the layout's own
     * defaults stay for everything except the number.
     */
    private void applyTheme() {

        phoneText.setText(AuthConfigHolder.getInstance().getCachedMobile());
        final UnicomAuthThemeConfigModel themeConfig = AuthConfigHolder.getInstance().getUnicomThemeConfig();
        if (themeConfig == null) {
            return;
        }
        //标题栏
        titleBarLayout.setAlpha(themeConfig.getAuthNavTransparent() ? 0 : 1);
        titleBarLayout.setBackgroundColor(themeConfig.getNavColor());
        titleText.setText(themeConfig.getNavText());
        titleText.setTextColor(themeConfig.getNavTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getNavTextSize());

        //背景
        String bgName = themeConfig.getBgPName();
        String bgType = themeConfig.getBgTName();
        // A resource is looked up only when both the name and the type are set. A type other than
        // mipmap or drawable, or a lookup that returns 0, leaves the layout's background in place.
        int bgRes = 0;
        if (!TextUtils.isEmpty(bgName) && !TextUtils.isEmpty(bgType)) {
            if ("mipmap".equals(bgType)) {
                bgRes = ResourceUtil.getMipmapId(this.context, bgName);
            }
            if ("drawable".equals(bgType)) {
                bgRes = ResourceUtil.getDrawableId(this.context, bgName);
            }
            if (bgRes != 0) {
                rootLayout.setBackgroundResource(bgRes);
            }
        }

        //返回按钮
        String backName = themeConfig.getNavGoBackImgPName();
        String backType = themeConfig.getNavGoBackImgTName();
        // Same name-plus-type lookup as the background; the default back image stays when the
        // lookup yields 0.
        int backRes = 0;
        if (!TextUtils.isEmpty(backName) && !TextUtils.isEmpty(backType)) {
            if ("mipmap".equals(backType)) {
                backRes = ResourceUtil.getMipmapId(this.context, backName);
            }
            if ("drawable".equals(backType)) {
                backRes = ResourceUtil.getDrawableId(this.context, backName);
            }
            if (backRes != 0) {
                navGoBackImage.setImageResource(backRes);
            }
        }
        //logo位置与大小
        logoImage.setVisibility(themeConfig.getLogoHidden() ? View.GONE : View.VISIBLE);
        // The cast assumes the logo's parent is a RelativeLayout; any other parent makes it throw
        // ClassCastException.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        // Sizes and offsets are given in dp and converted with dpToPx; for example, a width of 70
        // at density 3.0 becomes 210 px.
        logoParams.width = CommonUtil.dpToPx(this.context, themeConfig.getLogoWidth());
        logoParams.height = CommonUtil.dpToPx(this.context, themeConfig.getLogoHeight());
        logoParams.setMargins(0, CommonUtil.dpToPx(this.context, themeConfig.getLogoOffsetY()), 0, 0);
        logoImage.setLayoutParams(logoParams);

        //logo
        String logoName = themeConfig.getLogoImgPName();
        String logoType = themeConfig.getLogoImgTName();
        int logoRes = 0;
        if (!TextUtils.isEmpty(logoName) && !TextUtils.isEmpty(logoType)) {
            if ("mipmap".equals(logoType)) {
                logoRes = ResourceUtil.getMipmapId(this.context, logoName);
            }
            if ("drawable".equals(logoType)) {
                logoRes = ResourceUtil.getDrawableId(this.context, logoName);
            }
            if (logoRes != 0) {
                logoImage.setImageResource(logoRes);
            }
        }

        //手机号
        phoneText.setTextColor(themeConfig.getNumberColor());
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getNumberSize());
        RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) phoneText.getLayoutParams();
        // Only the top margin comes from the theme; setMargins resets the left, right and bottom
        // margins to 0.
        phoneParams.setMargins(0, CommonUtil.dpToPx(this.context, themeConfig.getNumFieldOffsetY()), 0, 0);
        phoneText.setLayoutParams(phoneParams);

        //slogan
        sloganText.setTextColor(themeConfig.getSloganTextColor());
        sloganText.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getSloganTextSize());
        RelativeLayout.LayoutParams sloganParams = (RelativeLayout.LayoutParams) sloganText.getLayoutParams();
        sloganParams.setMargins(0, CommonUtil.dpToPx(this.context, themeConfig.getSloganOffsetY()), 0, 0);
        sloganText.setLayoutParams(sloganParams);

        //登录按钮
        loginButton.setText(themeConfig.getLogBtnText());
        loginButton.setTextColor(themeConfig.getLogBtnTextColor());
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getLogBtnTextSize());
        RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        // The horizontal margins are fixed at 20 dp; only the top offset comes from the theme.
        loginParams.setMargins(CommonUtil.dpToPx(this.context, 20), CommonUtil.dpToPx(this.context, themeConfig.getLogBtnOffsetY()), CommonUtil.dpToPx(this.context, 20), 0);
        loginButton.setLayoutParams(loginParams);
        //登录按钮背景
        String loginName = themeConfig.getLogBtnPname();
        // The login button background can only be a drawable; no type name is read for it, unlike
        // the other images.
        int loginResid = 0;
        if (!TextUtils.isEmpty(loginName)) {
            loginResid = ResourceUtil.getDrawableId(this.context, loginName);
            if (loginResid != 0) {
                loginButton.setBackgroundResource(loginResid);
            }
        }


        //其他方式登录
        anotherWayText.setText(themeConfig.getOtherText());
        anotherWayText.setTextColor(themeConfig.getOtherTextColor());
        anotherWayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getOtherTextSize());
        RelativeLayout.LayoutParams anotherWayParams = (RelativeLayout.LayoutParams) anotherWayText.getLayoutParams();
        anotherWayParams.setMargins(0, CommonUtil.dpToPx(this.context, themeConfig.getOtherTextOffsetY()), 0, 0);
        anotherWayText.setLayoutParams(anotherWayParams);

        //隐私协议
        privacyText.setTextColor(themeConfig.getClauseBaseColor());
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeConfig.getPrivacyTextSize());
        // The initial checkbox state comes from the theme, and it decides whether a login tap logs
        // in at once or shows the privacy dialog.
        privacyCheckBox.setChecked(themeConfig.getPrivacyState());

        RelativeLayout.LayoutParams privacyParams = (RelativeLayout.LayoutParams) authLayout.getLayoutParams();
        // The margins go on the whole privacy container, and the theme sets its bottom margin
        // rather than a top one.
        privacyParams.setMargins(CommonUtil.dpToPx(this.context, 20), 0, CommonUtil.dpToPx(this.context, 20), CommonUtil.dpToPx(this.context, themeConfig.getPrivacyOffsetY_B()));
        authLayout.setLayoutParams(privacyParams);
        //复选框图片
        String checkboxName = themeConfig.getCheckBoxPname();
        int checkboxRes = 0;
        if (!TextUtils.isEmpty(checkboxName)) {
            // The checkbox image is looked up as a drawable only; the default button image stays
            // when the lookup returns 0.
            checkboxRes = ResourceUtil.getDrawableId(this.context, checkboxName);
            if (checkboxRes != 0) {
                privacyCheckBox.setButtonDrawable(checkboxRes);
            }
        }

        String privacyName = themeConfig.getPrivacyText();
        if (!TextUtils.isEmpty(privacyName)) {
            // One spannable holds the whole text, so up to three clause ranges can each get a
            // click handler and the clause color while the rest keeps the base color.
            final SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(privacyName);
            //联通默认协议
            int baseStartIndex = themeConfig.getBasePrivacyStart();
            int baseEndIndex = themeConfig.getBasePrivacyEnd();
            if (baseStartIndex != -1 && baseEndIndex != -1) {
                // A click on this range opens a fixed agreement page in UnicomWebActivity.
                style.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        openWebPage("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                    }

                }, baseStartIndex, baseEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(themeConfig.getClauseColor()), baseStartIndex, baseEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            //自定义协议一
            int customStartIndex = themeConfig.getCustomPrivacyStart();
            int customEndIndex = themeConfig.getCustomPrivacyEnd();
            if (customStartIndex != -1 && customEndIndex != -1) {
                style.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        // The URL is read from the theme model when the range is clicked, not when
                        // the span is built.
                        String url = themeConfig.getCustomPrivacyUrl();
                        openWebPage(url);
                    }
                }, customStartIndex, customEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(themeConfig.getClauseColor()), customStartIndex, customEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            //自定义协议二
            int customTwoStartIndex = themeConfig.getCustomPrivacyTwoStart();
            int customTwoEndIndex = themeConfig.getCustomPrivacyTwoEnd();
            if (customTwoStartIndex != -1 && customTwoEndIndex != -1) {
                style.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        String url = themeConfig.getCustomPrivacyTwoUrl();
                        openWebPage(url);
                    }
                }, customTwoStartIndex, customTwoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(themeConfig.getClauseColor()), customTwoStartIndex, customTwoEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // A transparent highlight hides the tap color a clickable span would show.
            // LinkMovementMethod is what lets the spans receive taps at all.
            privacyText.setHighlightColor(Color.TRANSPARENT);
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(style);
        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.unicom_nav_goback) {
            //返回按钮
            cancelLogin();
        } else if (id == R.id.unicom_btn_login) {
            //登录按钮
            if (isClicked) {
                return;
            }
            DotLogger.sendDotStat(getApplicationContext(), TOperatorType.TYPE_UNICOM, "10005");
            // A ticked checkbox logs in at once. Otherwise the dialog asks for consent, and its
            // listener calls startLogin.
            if (privacyCheckBox.isChecked()) {
                startLogin();
            } else {
                if (authDialog == null) {
                    authDialog = new PrivacyDialog(context);
                }
                // authListener receives the dialog's login, cancel and privacy-link events.
                authDialog.build().setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setListener(authListener)
                        .show();
                DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10012");
            }

        } else if (id == R.id.unicom_text_other) {
            //其他方式登录
            if (isClicked) {
                return;
            }
            // Set before notifying, so a second tap cannot post the code again. This path reports
            // through AutoLoginNotifier, not LoginResultListener.
            isClicked = true;
            AutoLoginNotifier.getInstance().postCode(1);
            DotLogger.sendDotStat(getApplicationContext(), TOperatorType.TYPE_UNICOM, "10009");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through cancelLogin, so failure is reported at most once, and not at
        // all after another action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            cancelLogin();
        }
        return false;
    }

    /**
     * Opens the given URL in UnicomWebActivity under the extra key extra_unicom_url.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, UnicomWebActivity.class);
        intent.putExtra("extra_unicom_url", url);
        context.startActivity(intent);
    }

    /**
     * Reports success once, through the listener from AuthConfigHolder. Without a listener it
     * still sets isClicked, so later actions stay blocked.
     */
    private void startLogin() {

        if (isClicked) {
            return;
        }
        isClicked = true;
        LoginResultListener listener = AuthConfigHolder.getInstance().getLoginResultListener();
        if (listener != null) {
            listener.onLoginSuccess(TOperatorType.TYPE_UNICOM);
        }
    }

    /**
     * Reports failure once, then sends the cancel stat event even when no listener is set.
     */
    private void cancelLogin() {
        if (isClicked) {
            return;
        }
        isClicked = true;
        LoginResultListener listener = AuthConfigHolder.getInstance().getLoginResultListener();
        if (listener != null) {
            listener.onLoginFailure(TOperatorType.TYPE_UNICOM);
        }
        DotLogger.sendDotStat(getApplicationContext(), TOperatorType.TYPE_UNICOM, "10007");
    }

    /**
     * 关闭隐私协议弹窗
     */
    private void releaseAuthDialog() {
        // Dismisses the dialog but keeps the reference, so the same dialog is shown again on the
        // next unticked login tap.
        if (authDialog != null) {
            authDialog.dismiss();
        }
    }

    /**
     * This field initializer runs before onCreate. Its methods reach context only when the dialog
     * fires, which is after onCreate has set it.
     */
    private PrivacyDialog.DialogListener authListener = new PrivacyDialog.DialogListener() {

        @Override
        public void onLoginClick() {
            // The isClicked guard inside startLogin means repeated confirmations report success
            // only once.
            startLogin();
            DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10014");
        }

        @Override
        public void onCancelClick() {
            releaseAuthDialog();
            DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10013");
        }

        @Override
        public void onPrivacyClick(String privacyUrl) {
            openWebPage(privacyUrl);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window. The static
        // instance is cleared only if it still points at this page, so destroying an older page
        // does not erase a newer one.
        releaseAuthDialog();
        synchronized (UnicomLoginAuthActivity.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

}
