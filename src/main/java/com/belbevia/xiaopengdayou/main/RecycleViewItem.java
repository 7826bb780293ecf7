/*
 * Carries only an item type number, which other code sets and reads.
 */
package com.belbevia.xiaopengdayou.main;

public class RecycleViewItem {

    public int itemType;

}
