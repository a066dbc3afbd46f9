// Stand-in for the one-key login library's ShanYanUIConfig: the look of the auth page, built with
// its Builder. It keeps only the values the project reads back through a getter; the other setters
// store nothing. Values no setter here fills keep their "not set" defaults (-1 for the status bar
// colour and the privacy width, null for the lists).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.List;

public class ShanYanUIConfig {
    private boolean privacyOffsetGravityLeft;
    private boolean operatorPrivacyAtLast;
    private boolean privacySmhHidden;
    private boolean privacyActivityEnabled;
    private String clauseName;
    private String clauseNameTwo;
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
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int x) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int y) {
            return this;
        }

        public Builder setBackPressedAvailable(boolean available) {
            return this;
        }

        public Builder addCustomView(View view, boolean enabled, boolean dismissOnClick, ShanYanCustomInterface listener) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String text) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            config.privacyOffsetGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            config.operatorPrivacyAtLast = atLast;
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            config.privacySmhHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyActivityEnabled(boolean enabled) {
            config.privacyActivityEnabled = enabled;
            return this;
        }

        /**
         * The url is dropped and only the name is kept, so no getter here gives the clause's link.
         * The library keeps that link for its privacy page.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.clauseName = name;
            return this;
        }

        /**
         * As with clause one, the url is not kept.
         */
        public Builder setAppPrivacyTwo(String name, String url) {
            config.clauseNameTwo = name;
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
