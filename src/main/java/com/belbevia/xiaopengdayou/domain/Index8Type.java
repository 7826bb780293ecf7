package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * An entry of the index answer's "activity_type" list. The app only passes the list on to the
 * header and reads none of its members.
 */
public class Index8Type implements Serializable {
}
