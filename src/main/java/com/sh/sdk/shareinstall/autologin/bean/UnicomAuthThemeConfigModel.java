/*
 * Holds the look of one carrier's login authorization page, with its colors, text sizes, vertical
 * offsets, image resource names and privacy clause settings, plus a second set of privacy values
 * for a dialog. Every field starts with a usable default, so a caller sets only what it wants to
 * change. Some values come in groups that only a combined setter can write, such as an image's
 * name and type, or a clause's start, end and link. The model only stores values; it does no
 * checking and does no drawing.
 */
package com.sh.sdk.shareinstall.autologin.bean;

/**
 * 联通授权页面配置
 */
public class UnicomAuthThemeConfigModel {
    
    /**
     * Android resource folder types that can go into the type half of an image pair, such as the
     * second argument of setNavGoBackImg.
     */
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_MIPMAP = "mipmap";
    
    /**
     * 授权页背景
     */
    private String bgPName = "";
    /**
     * Background image type. It can only be written together with bgPName through setBgImg, and
     * both default to empty strings.
     */
    private String bgTName = "";
    
    /**
     * 授权页导航栏是否透明
     */
    private boolean authNavTransparent = false;
    /**
     * 授权页导航栏的颜色
     */
    private int navColor = 0xFF0086D0;
    /**
     * 授权页导航栏文字
     */
    private String navText = "登录";
    /**
     * 授权页导航栏文字颜色
     */
    private int navTextColor = 0xFFFFFFFF;
    
    /**
     * 授权页导航栏文字大小
     */
    private int navTextSize = 15;
    /**
     * 授权页返回按钮
     */
    private String navGoBackImgPName = "";
    /**
     * Type half of the back-button image. setNavGoBackImg writes it together with
     * navGoBackImgPName.
     */
    private String navGoBackImgTName = "";
    /**
     * 授权页logo标识是否隐藏
     */
    private boolean logoHidden = false;
    /**
     * 授权页logo宽
     */
    private int logoWidth = 70;
    /**
     * 授权页logo高
     */
    private int logoHeight = 70;
    /**
     * 授权页logo的offset_y
     */
    private int logoOffsetY = 50;
    /**
     * 授权页logo资源名称
     */
    private String logoImgPName = "";
    /**
     * Type half of the logo image. setLogoImg writes it together with logoImgPName.
     */
    private String logoImgTName = "";
    /**
     * 授权页号码的颜色
     */
    private int numberColor = 0xFF333333;
    /**
     * 授权页号码字体大小
     */
    private int numberSize = 18;
    
    /**
     * 授权页号码的offset_y
     */
    private int numFieldOffsetY = 150;
    
    /**
     * 授权页slogan的文字
     */
    private int sloganTextColor = 0xFF999999;
    /**
     * The slogan color above and these size and offset defaults work like the phone number
     * settings: 13 for text size, and 187 as the offset from the top.
     */
    private int sloganTextSize = 13;
    private int sloganOffsetY = 187;
    
    /**
     * 授权页登录按钮文字
     */
    private String logBtnText = "本机号码一键登录";
    /**
     * The login button text is opaque white, 0xFFFFFFFF, in the ARGB int format used by the other
     * colors here, and its default size is 18.
     */
    private int logBtnTextColor = 0xFFFFFFFF;
    private int logBtnTextSize = 18;
    /**
     * 授权页登录按钮背景资源名称
     */
    private String logBtnPname = "";
    /**
     * 授权页登录按钮Offset_y
     */
    private int logBtnOffsetY = 210;

    /**
     * 其他方式登录
     */
    private String otherText = "其他方式登录";
    private int otherTextColor = 0xFF999999;
    /**
     * "Other login" defaults: grey text 0xFF999999 at size 14, with an offset of 260, below the
     * login button's default of 210.
     */
    private int otherTextSize = 14;
    private int otherTextOffsetY = 260;

    /**
     * 授权页隐私设置
     */
    private String privacyText = "";
    /**
     * Size of the privacy text, 12 by default. setPrivacyTextView sets it together with the text
     * and the two clause colors.
     */
    private int privacyTextSize = 12;

    /**
     * Start and end of the base clause. Both are -1 until setBasePrivacy writes them as a pair,
     * and nothing here checks them against the privacy text's length or their order.
     */
    private int basePrivacyStart = -1;
    private int basePrivacyEnd = -1;

    /**
     * First custom clause: start, end and link. setCustomPrivacy writes all three at once. The
     * ends are -1 and the link is empty until then.
     */
    private int customPrivacyStart = -1;
    private int customPrivacyEnd = -1;
    private String customPrivacyUrl = "";

    /**
     * Second custom clause, kept the same way as the first and written only by
     * setCustomPrivacyTwo.
     */
    private int customPrivacyTwoStart = -1;
    private int customPrivacyTwoEnd = -1;
    private String customPrivacyTwoUrl = "";

    /**
     * Clause colors in ARGB int form: 0xFF666666 is opaque grey and 0xFF0085D0 is opaque blue.
     * Despite the constant-style names they are not final, and setPrivacyTextView replaces them.
     */
    private int CLAUSE_BASE_COLOR = 0xFF666666;
    private int CLAUSE_COLOR = 0xFF0085D0;

    /**
     * Privacy setting that defaults to false. Only its getter and setter touch it here.
     */
    private boolean privacyState = false;
    /**
     * Privacy offset, 20 by default. The _B suffix is part of the name its getter and setter use.
     */
    private int privacyOffsetY_B = 20;
    
    /**
     * 授权页复选框资源名称
     */
    private String checkBoxPname = "";

    /**
     * The dialog text, size, clause ranges and colors from here to the end of the fields mirror
     * the page's privacy settings but are stored apart, so changing one set never changes the
     * other.
     */
    private String dialogPrivacyText = "";
    private int dialogPrivacyTextSize = 15;

    private int dialogBasePrivacyStart = -1;
    private int dialogBasePrivacyEnd = -1;

    private int dialogCustomPrivacyStart = -1;
    private int dialogCustomPrivacyEnd = -1;
    private String dialogCustomPrivacyUrl = "";

    private int dialogCustomPrivacyTwoStart = -1;
    private int dialogCustomPrivacyTwoEnd = -1;
    private String dialogCustomPrivacyTwoUrl = "";

    /**
     * Dialog clause colors. Only setDialogPrivacyTextView writes them, and their defaults match
     * the page's CLAUSE colors.
     */
    private int DIALOG_CLAUSE_BASE_COLOR = 0xFF666666;
    private int DIALOG_CLAUSE_COLOR = 0xFF0085D0;

    public String getBgPName() {
        return bgPName;
    }

    public String getBgTName() {
        return bgTName;
    }

    /**
     * Sets both halves of the background image in one call, so a name is never kept with a type
     * from an earlier call.
     */
    public void setBgImg(String bgPName, String bgTName) {
        this.bgPName = bgPName;
        this.bgTName = bgTName;
    }

    public boolean getAuthNavTransparent() {
        // Getter that uses a get prefix rather than is for this boolean, as the other boolean
        // getters here do.
        return authNavTransparent;
    }
    
    public void setAuthNavTransparent(boolean authNavTransparent) {
        this.authNavTransparent = authNavTransparent;
    }
    
    public int getNavColor() {
        return navColor;
    }
    
    public void setNavColor(int navColor) {
        this.navColor = navColor;
    }
    
    public String getNavText() {
        return navText;
    }
    
    public void setNavText(String navText) {
        this.navText = navText;
    }
    
    public int getNavTextColor() {
        return navTextColor;
    }
    
    public void setNavTextColor(int navTextColor) {
        this.navTextColor = navTextColor;
    }
    
    public int getNavTextSize() {
        return navTextSize;
    }
    
    public void setNavTextSize(int navTextSize) {
        this.navTextSize = navTextSize;
    }

    public boolean getLogoHidden() {
        return logoHidden;
    }
    
    public void setLogoHidden(boolean logoHidden) {
        this.logoHidden = logoHidden;
    }
    
    public int getLogoWidth() {
        return logoWidth;
    }
    
    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }
    
    public int getLogoHeight() {
        return logoHeight;
    }
    
    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }
    
    public int getLogoOffsetY() {
        return logoOffsetY;
    }
    
    public void setLogoOffsetY(int logoOffsetY) {
        this.logoOffsetY = logoOffsetY;
    }
    
    public int getNumberColor() {
        return numberColor;
    }
    
    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }
    
    public int getNumberSize() {
        return numberSize;
    }
    
    public void setNumberSize(int numberSize) {
        this.numberSize = numberSize;
    }
    
    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }
    
    public void setNumFieldOffsetY(int numFieldOffsetY) {
        this.numFieldOffsetY = numFieldOffsetY;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public void setSloganTextColor(int sloganTextColor) {
        this.sloganTextColor = sloganTextColor;
    }

    public int getSloganTextSize() {
        return sloganTextSize;
    }

    public void setSloganTextSize(int sloganTextSize) {
        this.sloganTextSize = sloganTextSize;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public void setSloganOffsetY(int sloganOffsetY) {
        this.sloganOffsetY = sloganOffsetY;
    }
    
    public String getLogBtnText() {
        return logBtnText;
    }
    
    public void setLogBtnText(String logBtnText) {
        this.logBtnText = logBtnText;
    }
    
    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }
    
    public void setLogBtnTextColor(int logBtnTextColor) {
        this.logBtnTextColor = logBtnTextColor;
    }
    
    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }
    
    public void setLogBtnTextSize(int logBtnTextSize) {
        this.logBtnTextSize = logBtnTextSize;
    }
    
    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }
    
    public void setLogBtnOffsetY(int logBtnOffsetY) {
        this.logBtnOffsetY = logBtnOffsetY;
    }

    //---隐私条款---

    public boolean getPrivacyState() {
        // Returns false unless setPrivacyState has been called.
        return privacyState;
    }

    public void setPrivacyState(boolean privacyState) {
        this.privacyState = privacyState;
    }

    public int getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public void setPrivacyOffsetY_B(int privacyOffsetY_B) {
        this.privacyOffsetY_B = privacyOffsetY_B;
    }

    public int getClauseBaseColor() {
        // There is no separate setter for this color; setPrivacyTextView is the only place that
        // changes it.
        return CLAUSE_BASE_COLOR;
    }

    public int getClauseColor() {
        return CLAUSE_COLOR;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public int getOtherTextColor() {
        return otherTextColor;
    }

    public void setOtherTextColor(int otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    public int getOtherTextSize() {
        return otherTextSize;
    }

    public void setOtherTextSize(int otherTextSize) {
        this.otherTextSize = otherTextSize;
    }

    public int getOtherTextOffsetY() {
        return otherTextOffsetY;
    }

    public void setOtherTextOffsetY(int otherTextOffsetY) {
        this.otherTextOffsetY = otherTextOffsetY;
    }
    
    /**
     * 授权页导航栏返回图标名称
     */
    public String getNavGoBackImgPName() {
        return navGoBackImgPName;
    }

    /**
     * 授权页导航栏返回图标类型
     */
    public String getNavGoBackImgTName() {
        return navGoBackImgTName;
    }
    
    /**
     * 授权页导航栏返回图标
     */
    public void setNavGoBackImg(String navGoBackImgPName, String navGoBackImgTName) {
        // Writes the name first and then the type. Passing an empty pair returns both to their
        // defaults.
        this.navGoBackImgPName = navGoBackImgPName;
        this.navGoBackImgTName = navGoBackImgTName;
    }
    
    public String getLogoImgPName() {
        return logoImgPName;
    }
    
    public String getLogoImgTName() {
        return logoImgTName;
    }
    
    public void setLogoImg(String logoImgPName, String logoImgTName) {
        this.logoImgPName = logoImgPName;
        this.logoImgTName = logoImgTName;
    }
    
    public String getLogBtnPname() {
        return logBtnPname;
    }
    
    public void setLogBtnPname(String logBtnPname) {
        // Unlike the background, back-button and logo images, the button background keeps only a
        // name and no type.
        this.logBtnPname = logBtnPname;
    }
    
    public String getCheckBoxPname() {
        return checkBoxPname;
    }
    
    public void setCheckBoxPname(String checkBoxPname) {
        // Like the button background, the check box keeps only a resource name.
        this.checkBoxPname = checkBoxPname;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    /**
     * Replaces four fields in one call. The parameters reuse the field names CLAUSE_BASE_COLOR and
     * CLAUSE_COLOR, so this. is what sends each value to the field rather than back to the
     * parameter.
     */
    public void setPrivacyTextView(
            String privacyText,
            int privacyTextSize,
            int CLAUSE_BASE_COLOR,
            int CLAUSE_COLOR
    ) {
        this.privacyText = privacyText;
        this.privacyTextSize = privacyTextSize;
        this.CLAUSE_BASE_COLOR = CLAUSE_BASE_COLOR;
        this.CLAUSE_COLOR = CLAUSE_COLOR;
    }

    public int getBasePrivacyStart() {
        // Returns -1 if setBasePrivacy has never been called.
        return basePrivacyStart;
    }

    public int getBasePrivacyEnd() {
        return basePrivacyEnd;
    }

    public int getCustomPrivacyStart() {
        return customPrivacyStart;
    }

    public int getCustomPrivacyEnd() {
        return customPrivacyEnd;
    }

    public String getCustomPrivacyUrl() {
        return customPrivacyUrl;
    }

    public int getCustomPrivacyTwoStart() {
        return customPrivacyTwoStart;
    }

    public int getCustomPrivacyTwoEnd() {
        return customPrivacyTwoEnd;
    }

    public String getCustomPrivacyTwoUrl() {
        return customPrivacyTwoUrl;
    }

    /**
     * Writes the start and end together, so a caller cannot change one end of the range without
     * the other.
     */
    public void setBasePrivacy(
            int basePrivacyStart,
            int basePrivacyEnd
    ) {
        this.basePrivacyStart = basePrivacyStart;
        this.basePrivacyEnd = basePrivacyEnd;
    }

    /**
     * Writes the range and the link together. Passing -1, -1 and "" returns this clause to its
     * default state.
     */
    public void setCustomPrivacy(
            int customPrivacyStart,
            int customPrivacyEnd,
            String customPrivacyUrl
    ) {
        this.customPrivacyStart = customPrivacyStart;
        this.customPrivacyEnd = customPrivacyEnd;
        this.customPrivacyUrl = customPrivacyUrl;
    }

    /**
     * Same as setCustomPrivacy, but for the second custom clause's fields.
     */
    public void setCustomPrivacyTwo(
            int customPrivacyTwoStart,
            int customPrivacyTwoEnd,
            String customPrivacyTwoUrl
    ) {
        this.customPrivacyTwoStart = customPrivacyTwoStart;
        this.customPrivacyTwoEnd = customPrivacyTwoEnd;
        this.customPrivacyTwoUrl = customPrivacyTwoUrl;
    }

    /**
     * The parameter names have no dialog prefix, but the values go to the DIALOG_ fields, so the
     * page's clause colors stay as they were.
     */
    public void setDialogPrivacyTextView(
            String dialogPrivacyText,
            int dialogPrivacyTextSize,
            int CLAUSE_BASE_COLOR,
            int CLAUSE_COLOR
    ) {
        this.dialogPrivacyText = dialogPrivacyText;
        this.dialogPrivacyTextSize = dialogPrivacyTextSize;
        this.DIALOG_CLAUSE_BASE_COLOR = CLAUSE_BASE_COLOR;
        this.DIALOG_CLAUSE_COLOR = CLAUSE_COLOR;
    }

    /**
     * Dialog version of setBasePrivacy. It writes only the dialog's range.
     */
    public void setDialogBasePrivacy(
            int dialogBasePrivacyStart,
            int dialogBasePrivacyEnd
    ) {
        this.dialogBasePrivacyStart = dialogBasePrivacyStart;
        this.dialogBasePrivacyEnd = dialogBasePrivacyEnd;
    }

    /**
     * The link parameter is spelled DialogcustomPrivacyUrl and is stored in
     * dialogCustomPrivacyUrl.
     */
    public void setDialogCustomPrivacy(
            int dialogCustomPrivacyStart,
            int dialogCustomPrivacyEnd,
            String DialogcustomPrivacyUrl
    ) {
        this.dialogCustomPrivacyStart = dialogCustomPrivacyStart;
        this.dialogCustomPrivacyEnd = dialogCustomPrivacyEnd;
        this.dialogCustomPrivacyUrl = DialogcustomPrivacyUrl;
    }

    /**
     * Dialog version of setCustomPrivacyTwo. It writes the range and the link together.
     */
    public void setDialogCustomPrivacyTwo(
            int dialogCustomPrivacyTwoStart,
            int dialogCustomPrivacyTwoEnd,
            String DialogcustomPrivacyTwoUrl
    ) {
        this.dialogCustomPrivacyTwoStart = dialogCustomPrivacyTwoStart;
        this.dialogCustomPrivacyTwoEnd = dialogCustomPrivacyTwoEnd;
        this.dialogCustomPrivacyTwoUrl = DialogcustomPrivacyTwoUrl;
    }

    public String getDialogPrivacyText() {
        return dialogPrivacyText;
    }

    public int getDialogPrivacyTextSize() {
        return dialogPrivacyTextSize;
    }

    public int getDialogBasePrivacyStart() {
        return dialogBasePrivacyStart;
    }

    public int getDialogBasePrivacyEnd() {
        return dialogBasePrivacyEnd;
    }

    public int getDialogCustomPrivacyStart() {
        return dialogCustomPrivacyStart;
    }

    public int getDialogCustomPrivacyEnd() {
        return dialogCustomPrivacyEnd;
    }

    public String getDialogCustomPrivacyUrl() {
        return dialogCustomPrivacyUrl;
    }

    public int getDialogCustomPrivacyTwoStart() {
        return dialogCustomPrivacyTwoStart;
    }

    public int getDialogCustomPrivacyTwoEnd() {
        return dialogCustomPrivacyTwoEnd;
    }

    public String getDialogCustomPrivacyTwoUrl() {
        // Returns an empty string, not null, until setDialogCustomPrivacyTwo has been called.
        return dialogCustomPrivacyTwoUrl;
    }

    public int getDialogClauseBaseColor() {
        // Returns 0xFF666666 unless setDialogPrivacyTextView has replaced it.
        return DIALOG_CLAUSE_BASE_COLOR;
    }

    public int getDialogClauseColor() {
        return DIALOG_CLAUSE_COLOR;
    }

}
