/*
 * Holds one certificate as an id, a type code, a number and a display type name. copyIns builds a
 * field-by-field copy, and setTypeName keeps the code in step with the name through the shared
 * LongtourIDType table.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;

public class CertsEntity implements Serializable {
	public CertsEntity copyIns() {
		CertsEntity re=new CertsEntity();
		re.id=id;
		re.cert_type=cert_type;
		re.typeName=typeName;
		// When the type code is "100", the copy gets the fixed label "稍后提供" instead of the source
		// name; the LongtourIDType table itself only yields the codes "1" to "8".
		if("100".equals(cert_type)) {
			re.typeName="稍后提供";
		}
		re.cert_no=cert_no;
		return re;
	}

	String id;
	String cert_type;
	String cert_no;
	String typeName;
	public void setId(String in) {
		id=in;
	}

	public void setCert_type(String in) {
		cert_type=in;
	}

	public void setCert_no(String in) {
		cert_no=in;
	}

	public String getId() {
		return id;
	}

	public String getCert_type() {
		return cert_type;
	}

	public String getCert_no() {
		return cert_no;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
		// A name not in the table maps to null, so cert_type keeps its old value; for example "护照"
		// sets cert_type to "4".
		String id= LongtourIDType.getIns().typeIDMap.get(typeName);
		if(StringUtil.isnotblank(id)) {
			this.cert_type=id;
		}
	}

	public String getTypeName() {
		return typeName;
	}

}
