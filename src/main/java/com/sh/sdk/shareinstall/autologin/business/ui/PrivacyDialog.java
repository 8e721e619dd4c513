/*
 * Builds a centered confirmation dialog with a login button, a cancel button and a text line whose
 * clickable ranges report privacy links. The constructor keeps the default display. build inflates
 * the layout, styles the text from the theme config held by AuthConfigHolder or from built-in
 * defaults, wires the buttons and creates the Dialog. Each user action is forwarded to one
 * DialogListener, which decides what a login, cancel or privacy tap does. build must run before
 * setCancelable or setCanceledOnTouchOutside, and before show can do anything, because only build
 * creates the Dialog.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.business.util.NoUnderlineSpan;

public class PrivacyDialog {
    private Context context;
    /**
     * Created in build and set to null by dismiss, so show after a dismiss does nothing until
     * build runs again.
     */
    private Dialog dialog;
    /**
     * Used only for its width, which becomes the content view's minimum width.
     */
    private Display display;
    private DialogListener listener;
    private Button loginButton;
    private Button cancelButton;
    private TextView privacyText;

    public PrivacyDialog(Context context) {
        this.context = context;
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PrivacyDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_operator, null);

        privacyText = view.findViewById(R.id.text_privacy);
        cancelButton = view.findViewById(R.id.btn_cancle);
        loginButton = view.findViewById(R.id.btn_login);

        // Text and click handlers are set up before the Dialog exists. Both helpers return early
        // if the views they need are missing from the layout.
        setupPrivacyText();
        bindClicks();

        // Makes the content at least as wide as the default display.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        // Zero x and y offsets keep the window exactly at the centre set by the gravity above.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    private void setupPrivacyText() {
        if (CommonUtil.isNull(privacyText)) {
            return;
        }

        final UnicomAuthThemeConfigModel model =
                AuthConfigHolder.getInstance().getUnicomThemeConfig();
        // Built-in defaults. With the default clause, index 5 falls just after the five lead-in
        // characters and 17 is the string's full length, so the link range covers the whole
        // bracketed title, including both marks.
        String clause = "登录即同意《中国联通认证服务条款》";
        int size = 12;
        int basePrivacyStart = 5;
        int basePrivacyEnd = 17;
        int baseColor = -10066330;
        int clauseColor = -16742960;

        // The model replaces all six values only when it exists and has non-empty text. Otherwise
        // every default stays, even if the model has other fields set.
        if (!CommonUtil.isNull(model) && !CommonUtil.isEmpty(model.getDialogPrivacyText())) {
            clause = model.getDialogPrivacyText();
            size = model.getDialogPrivacyTextSize();
            basePrivacyStart = model.getDialogBasePrivacyStart();
            basePrivacyEnd = model.getDialogBasePrivacyEnd();
            baseColor = model.getDialogClauseBaseColor();
            clauseColor = model.getDialogClauseColor();
        }

        privacyText.setTextColor(baseColor);
        // The one-argument setTextSize uses scaled pixels, so the default of 12 means 12sp.
        privacyText.setTextSize(size);

        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        spannableText.append(clause);

        // An index of -1 disables a range. Indices must lie inside the clause, because setSpan on
        // SpannableStringBuilder throws for bounds that are out of range or reversed.
        if (basePrivacyStart != -1 && basePrivacyEnd != -1) {
            // Each range gets two spans: a click span that reports a fixed disclaimer address to
            // the listener, and a color span in clauseColor.
            NoUnderlineSpan basePrivacySpan =
                    new NoUnderlineSpan() {
                        @Override
                        public void onClick(View widget) {
                            openPrivacyUrl(
                                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                        }
                    };
            spannableText.setSpan(
                    basePrivacySpan,
                    basePrivacyStart,
                    basePrivacyEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan baseColorSpan = new ForegroundColorSpan(clauseColor);
            spannableText.setSpan(
                    baseColorSpan,
                    basePrivacyStart,
                    basePrivacyEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The custom ranges come only from the model. With no model both indices are -1 and the
        // range is skipped.
        int customPrivacyStart =
                CommonUtil.isNull(model) ? -1 : model.getDialogCustomPrivacyStart();
        int customPrivacyEnd = CommonUtil.isNull(model) ? -1 : model.getDialogCustomPrivacyEnd();
        if (customPrivacyStart != -1 && customPrivacyEnd != -1) {
            NoUnderlineSpan customPrivacySpan =
                    new NoUnderlineSpan() {
                        @Override
                        public void onClick(View widget) {
                            openPrivacyUrl(model.getDialogCustomPrivacyUrl());
                        }
                    };
            spannableText.setSpan(
                    customPrivacySpan,
                    customPrivacyStart,
                    customPrivacyEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan customColorSpan = new ForegroundColorSpan(clauseColor);
            spannableText.setSpan(
                    customColorSpan,
                    customPrivacyStart,
                    customPrivacyEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second custom range reports the same getDialogCustomPrivacyUrl value as the first.
        int customPrivacyTwoStart =
                CommonUtil.isNull(model) ? -1 : model.getDialogCustomPrivacyTwoStart();
        int customPrivacyTwoEnd =
                CommonUtil.isNull(model) ? -1 : model.getDialogCustomPrivacyTwoEnd();
        if (customPrivacyTwoStart != -1 && customPrivacyTwoEnd != -1) {
            NoUnderlineSpan customPrivacyTwoSpan =
                    new NoUnderlineSpan() {
                        @Override
                        public void onClick(View widget) {
                            openPrivacyUrl(model.getDialogCustomPrivacyUrl());
                        }
                    };
            spannableText.setSpan(
                    customPrivacyTwoSpan,
                    customPrivacyTwoStart,
                    customPrivacyTwoEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan customColorSpan = new ForegroundColorSpan(clauseColor);
            spannableText.setSpan(
                    customColorSpan,
                    customPrivacyTwoStart,
                    customPrivacyTwoEnd,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Highlight color 0 is fully transparent, so a tapped range shows no background flash.
        // LinkMovementMethod is what lets the text view pass taps to the click spans.
        privacyText.setHighlightColor(0);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spannableText);
    }

    private void bindClicks() {
        // If either button is missing, neither gets a click handler.
        if (CommonUtil.isNull(loginButton) || CommonUtil.isNull(cancelButton)) {
            return;
        }

        loginButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoginClicked();
                    }
                });

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelClicked();
                    }
                });
    }

    public PrivacyDialog setCancelable(boolean cancelable) {
        // Uses the Dialog directly, so calling this before build throws a NullPointerException.
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Only a dialog that is showing gets dismissed and released; one that is built but hidden
        // is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void onLoginClicked() {
        if (!CommonUtil.isNull(listener)) {
            listener.onLoginClick();
        }
    }

    private void onCancelClicked() {
        if (!CommonUtil.isNull(listener)) {
            listener.onCancelClick();
        }
    }

    /**
     * As with the button handlers, a null listener turns the tap into a no-op.
     */
    private void openPrivacyUrl(String url) {
        if (!CommonUtil.isNull(listener)) {
            listener.onPrivacyClick(url);
        }
    }

    /**
     * Host callbacks for the three user actions. onPrivacyClick receives the address of the tapped
     * range.
     */
    public interface DialogListener {
        void onLoginClick();

        void onCancelClick();

        void onPrivacyClick(String url);
    }
}
