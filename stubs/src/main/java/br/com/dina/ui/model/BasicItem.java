/*
 * Plain replacement of the outside grouped table's BasicItem (br.com.dina.ui.model) for this
 * project, written from the app's calls: one row of a UITableView, a title with an optional
 * value (subtitle) and an optional right-hand text that carries a tag to be found by.
 */
package br.com.dina.ui.model;

public class BasicItem {
    private final boolean mClickable;
    private final String mTitle;
    private final String mSubtitle;
    private String mRighttext;
    private String mRighttextTag;

    public BasicItem(String title) {
        this(true, title, null);
    }

    public BasicItem(boolean clickable, String title, String subtitle) {
        mClickable = clickable;
        mTitle = title;
        mSubtitle = subtitle;
    }

    public void setRighttext(String righttext) {
        mRighttext = righttext;
    }

    public void setRighttext_tag(String righttextTag) {
        mRighttextTag = righttextTag;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getRighttext() {
        return mRighttext;
    }

    public String getRighttext_tag() {
        return mRighttextTag;
    }
}
