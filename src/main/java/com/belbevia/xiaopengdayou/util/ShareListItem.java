package com.belbevia.xiaopengdayou.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of the share dialog's list: a text and an optional icon, made with the Builder.
 */
public class ShareListItem {
    private final CharSequence content;
    private final Drawable icon;

    private ShareListItem(Builder builder) {
        this.content = builder.content;
        this.icon = builder.icon;
    }

    public CharSequence getContent() {
        return content;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * ArrayAdapter shows an item's toString in the row's text view.
     */
    @Override
    public String toString() {
        // Without content the row shows an empty text rather than "null".
        return content == null ? "" : content.toString();
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private Drawable icon;

        /**
         * The context is kept only to load the icon resource.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder icon(int iconRes) {
            // The drawable is loaded right away with the builder's context. If icon is never
            // called, the item's icon stays null.
            this.icon = context.getResources().getDrawable(iconRes);
            return this;
        }

        public ShareListItem build() {
            return new ShareListItem(this);
        }
    }
}
