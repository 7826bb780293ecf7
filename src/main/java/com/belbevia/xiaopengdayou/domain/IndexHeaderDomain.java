/*
 * Holds two public lists that start empty, not null, so callers can add to them without first
 * creating them.
 */
package com.belbevia.xiaopengdayou.domain;

import java.util.ArrayList;
import java.util.List;

public class IndexHeaderDomain {
	public List<Index8Type> types=new ArrayList<Index8Type>();
	public List<IndexBanner> bannerdata=new ArrayList<IndexBanner>();
}
