package com.belbevia.xiaopengdayou.domain;

/**
 * One row of a single-list filter (category, area or sort, given by type), with its count and
 * whether it is the chosen one. Rows are equal when type and id match, so a choice rebuilt from
 * intent extras finds its row in a freshly loaded list.
 */
public class FilterDoamin {
    private int id;
    private int type;
    private String name;
    private String count;
    /**
     * checked, name, count and tabinfo are outside equals, so ticking a row does not change how
     * lists find it.
     */
    private boolean checked;
    private FilterInfoTab tabinfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FilterInfoTab getTabinfo() {
        return tabinfo;
    }

    public void setTabinfo(FilterInfoTab tabinfo) {
        this.tabinfo = tabinfo;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument also returns false here, because instanceof is false for null.
        if (!(o instanceof FilterDoamin)) {
            return false;
        }
        FilterDoamin other = (FilterDoamin) o;
        return id == other.id && type == other.type;
    }

    @Override
    public int hashCode() {
        // This uses the same two fields as equals and must change along with it; for example type
        // 2 and id 5 give 31 × 2 + 5 = 67.
        return 31 * type + id;
    }
}
