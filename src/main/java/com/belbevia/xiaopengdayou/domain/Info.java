/*
 * An empty Serializable type that declares no fields or methods of its own.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class Info implements Serializable {
}
