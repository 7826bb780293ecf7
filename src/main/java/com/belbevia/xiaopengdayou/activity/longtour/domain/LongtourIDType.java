/*
 * Builds a fixed two-way table between certificate type names and numeric-string ids, held in one
 * eagerly created shared instance returned by getIns. The private constructor numbers the names in
 * array order starting from "1", filling typeIDMap from name to id and iDTypeMap from id to name.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.util.HashMap;

public class LongtourIDType {
	public HashMap<String, String> typeIDMap=new HashMap<String ,String>();
	public HashMap<String, String> iDTypeMap=new HashMap<String ,String>();
	

	public final static String TYPENAME_SHENFENZHENG="身份证";
	public final static String TYPENAME_HUKOU="户口簿";
	public final static String TYPENAME_CHUSHENG="出生证明";
	public final static String TYPENAME_HUZHAO="护照";
	public final static String TYPENAME_GANGAO="港澳通行证";
	public final static String TYPENAME_TAIWAN="台湾通行证";
	public final static String TYPENAME_HUIXIANG="回乡证";
	public final static String TYPENAME_TAIBAO="台胞证";

	private LongtourIDType() {
		int count=0;
		// Instance field initializers run before this body, so cert_types is already set here; 身份证
		// gets "1" and 台胞证 gets "8".
		for (String x:cert_types) {
			count++;
			typeIDMap.put(x, ""+count);
			iDTypeMap.put(""+count, x);
		}
	}
	
	private static LongtourIDType ins=new LongtourIDType();

	private final String[] cert_types={
			TYPENAME_SHENFENZHENG,
			TYPENAME_HUKOU,
			TYPENAME_CHUSHENG,
			TYPENAME_HUZHAO,
			TYPENAME_GANGAO,
			TYPENAME_TAIWAN,
			TYPENAME_HUIXIANG,
		TYPENAME_TAIBAO};

	public String[] getCert_types() {
		return cert_types;
	}

	public static LongtourIDType getIns() {
		return ins;
	}

}
