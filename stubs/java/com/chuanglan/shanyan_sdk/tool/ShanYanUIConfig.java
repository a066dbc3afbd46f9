// Stand-in for the one-key login library's ShanYanUIConfig: the look of the auth page, built with
// its Builder. It only keeps what it is handed; values no setter here fills keep their "not set"
// defaults (-1 for the status bar colour and the privacy width, null for the lists).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

import app.ui.ClickItem;

public class ShanYanUIConfig {
    // setDialogTheme
    private boolean dialogTheme;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private boolean dialogBottom;

    private Drawable authBGImgPath;
    private String navText;
    private int navReturnBtnOffsetRightX;
    private boolean navReturnImgHidden;
    private int navReturnBtnOffsetY;
    private boolean backPressedAvailable;
    private final List<ClickItem> customViews = new ArrayList<>();
    private boolean logoHidden;
    private int numFieldOffsetY;
    private boolean numberBold;
    private int numberSize;
    private int sloganOffsetY;
    private int sloganTextSize;
    private int logBtnOffsetY;
    private int logBtnWidth;
    private int logBtnHeight;
    private String logBtnText;
    private Drawable logBtnImgPath;
    private boolean privacyState;
    private Drawable checkedImgPath;
    private String privacyCustomToastText;
    private Drawable uncheckedImgPath;
    private int checkBoxWidth;
    private int checkBoxHeight;
    private int privacyOffsetX;
    private int checkBoxOffsetX;
    private int checkBoxOffsetY;
    private int privacyOffsetBottomY;
    private boolean privacyOffsetGravityLeft;
    private int privacyTextSize;
    private boolean operatorPrivacyAtLast;
    private int checkBoxMarginLeft;
    private int checkBoxMarginTop;
    private int checkBoxMarginRight;
    private int checkBoxMarginBottom;
    private boolean privacySmhHidden;
    private int privacyBaseColor;
    private int privacyLinkColor;
    private boolean privacyActivityEnabled;
    private String clauseName;
    private String clauseUrl;
    private String clauseNameTwo;
    private String clauseUrlTwo;
    private String privacyTextHead;
    private String privacyTextMidOne;
    private String privacyTextMidTwo;
    private String privacyTextMidThree;
    private String privacyTextEnd;

    // Read by the project, set by nobody here.
    private String clauseNameThree;
    private String[] privacyTitleArray;
    private List<ConfigPrivacyBean> morePrivacy;
    private boolean privacyNameUnderline;
    private boolean privacyStatusBarHidden;
    private boolean privacyLightColor;
    private int privacyStatusBarColor = -1;
    private boolean privacyVirtualKeyTransparent;
    private boolean privacyGravityHorizontalCenter;
    private int privacyWidth = -1;

    public String getClauseName() {
        return clauseName;
    }

    public String getClauseNameTwo() {
        return clauseNameTwo;
    }

    public String getClauseNameThree() {
        return clauseNameThree;
    }

    public String[] getPrivacyTitleArray() {
        return privacyTitleArray;
    }

    public List<ConfigPrivacyBean> getMorePrivacy() {
        return morePrivacy;
    }

    public String getPrivacyTextHead() {
        return privacyTextHead;
    }

    public String getPrivacyTextMidOne() {
        return privacyTextMidOne;
    }

    public String getPrivacyTextMidTwo() {
        return privacyTextMidTwo;
    }

    public String getPrivacyTextMidThree() {
        return privacyTextMidThree;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public boolean isPrivacySmhHidden() {
        return privacySmhHidden;
    }

    public boolean isOperatorPrivacyAtLast() {
        return operatorPrivacyAtLast;
    }

    public boolean isPrivacyActivityEnabled() {
        return privacyActivityEnabled;
    }

    public boolean isPrivacyOffsetGravityLeft() {
        return privacyOffsetGravityLeft;
    }

    public boolean isPrivacyNameUnderline() {
        return privacyNameUnderline;
    }

    public boolean isPrivacyStatusBarHidden() {
        return privacyStatusBarHidden;
    }

    public boolean isPrivacyLightColor() {
        return privacyLightColor;
    }

    public int getPrivacyStatusBarColor() {
        return privacyStatusBarColor;
    }

    public boolean isPrivacyVirtualKeyTransparent() {
        return privacyVirtualKeyTransparent;
    }

    public boolean isPrivacyGravityHorizontalCenter() {
        return privacyGravityHorizontalCenter;
    }

    public int getPrivacyWidth() {
        return privacyWidth;
    }

    /** Fills one config; build() hands it out. */
    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean dialogTheme, int width, int height, int x, int y, boolean bottom) {
            config.dialogTheme = dialogTheme;
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogX = x;
            config.dialogY = y;
            config.dialogBottom = bottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            config.authBGImgPath = drawable;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int x) {
            config.navReturnBtnOffsetRightX = x;
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            config.navReturnImgHidden = hidden;
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int y) {
            config.navReturnBtnOffsetY = y;
            return this;
        }

        public Builder setBackPressedAvailable(boolean available) {
            config.backPressedAvailable = available;
            return this;
        }

        /** Each custom view is kept in the order added, as the project's ClickItem. */
        public Builder addCustomView(View view, boolean enabled, boolean dismissOnClick, ShanYanCustomInterface listener) {
            ClickItem item = new ClickItem();
            item.view = view;
            item.enabled = enabled;
            item.dismissOnClick = dismissOnClick;
            item.listener = listener;
            config.customViews.add(item);
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            config.numFieldOffsetY = y;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            config.numberBold = bold;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            config.sloganOffsetY = y;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            config.sloganTextSize = size;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            config.logBtnOffsetY = y;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            config.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            config.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            config.logBtnImgPath = drawable;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            config.checkedImgPath = drawable;
            return this;
        }

        public Builder setPrivacyCustomToastText(String text) {
            config.privacyCustomToastText = text;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            config.uncheckedImgPath = drawable;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            config.checkBoxWidth = width;
            config.checkBoxHeight = height;
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            config.privacyOffsetX = x;
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            config.checkBoxOffsetX = x;
            config.checkBoxOffsetY = y;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            config.privacyOffsetBottomY = y;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            config.privacyOffsetGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            config.operatorPrivacyAtLast = atLast;
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            config.checkBoxMarginLeft = left;
            config.checkBoxMarginTop = top;
            config.checkBoxMarginRight = right;
            config.checkBoxMarginBottom = bottom;
            return this;
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            config.privacySmhHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.privacyBaseColor = baseColor;
            config.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyActivityEnabled(boolean enabled) {
            config.privacyActivityEnabled = enabled;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.clauseName = name;
            config.clauseUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.clauseNameTwo = name;
            config.clauseUrlTwo = url;
            return this;
        }

        public Builder setPrivacyText(String head, String midOne, String midTwo, String midThree, String end) {
            config.privacyTextHead = head;
            config.privacyTextMidOne = midOne;
            config.privacyTextMidTwo = midTwo;
            config.privacyTextMidThree = midThree;
            config.privacyTextEnd = end;
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
