package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

/**
 * An entry of a hotel info's "city_area" list. The app keeps the list but reads none of its
 * members.
 */
public class CityArea implements Serializable {
}
