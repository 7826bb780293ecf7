package com.belbevia.xiaopengdayou.activity.activitylist;

/**
 * One row of the two-level filter lists. type tells what the row stands for:
 * 1 a province, 2 a city of it, 3 a show filter heading (age or show time), 4 an age range.
 * checked is the heading's red dot, selected the row's highlight.
 */
public class FilterInfo {
    /**
     * Fixed by the constructor that is used, as one of 1 to 4 listed above.
     */
    int type;
    private String id;
    private String name;
    private boolean checked;
    private boolean selected;
    private ShowAageFilerInfo showAageFilerInfo;

    /** A show filter heading. */
    public FilterInfo(boolean checked, String id, String name, boolean selected) {
        this.type = 3;
        this.checked = checked;
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /** An age range of the show filter. */
    public FilterInfo(ShowAageFilerInfo showAageFilerInfo) {
        this.type = 4;
        this.showAageFilerInfo = showAageFilerInfo;
        // Only age range rows carry showAageFilerInfo. Their id stays null.
        this.name = showAageFilerInfo.getName();
    }

    /** A province of the travel destinations. */
    public FilterInfo(FilterAreaInfo area) {
        // Province and city rows start unchecked and unselected.
        this.type = 1;
        this.id = area.getId();
        this.name = area.getName();
    }

    /** A city of a travel destination province. */
    public FilterInfo(FilterAreaInfoChildrenEntity city) {
        this.type = 2;
        this.id = city.getId();
        this.name = city.getName();
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Null except on type 4 rows.
     */
    public ShowAageFilerInfo getShowAageFilerInfo() {
        return showAageFilerInfo;
    }
}
