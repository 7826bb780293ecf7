/*
 * Represents the signed-in user's profile, built either empty and filled by setters or directly
 * from a fastjson JSONObject by the second constructor. That constructor copies named keys into
 * fields and derives gender from the numeric user type. When the object carries a ukey, the
 * constructor also passes it to RootApp.setUkey. The gift-package fields come from the same
 * object, and haveLoginPackageGift reads package_record.
 */
package com.belbevia.xiaopengdayou.domain;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;

public class UserInfo implements Serializable{
    /*
	 * 0 :准备怀孕 of
	 * 1:正在怀孕 of
	 * 2:已有宝宝 of
	 * 3:准备怀孕 if
	 * 4：正在怀孕 if
	 * 5：已有宝宝 if
	 */
	public static final int READY_MAMA = 0;
	/**
	 * The constructor maps types up to MAMA (0 to 2) to gender "F" and types above it (3 to 5) to
	 * "M", so the order of these values matters.
	 */
	public static final int PREGNANT_MAMA = 1;
	public static final int MAMA = 2;
	public static final int READY_BABA = 3;
	public static final int PREGNANT_BABA = 4;
	public static final int BABA = 5;
	private String username;
    private String ukey;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }
	private String phone_number;
	private String child_birthday;
	private String province;
	private String city;

	private String headiconurl;
	private int level;// 等级

	private String pms_num;

	private String email;

	private String uid;
	private String gender;
	private int type;// 用户类型

	private String edc;// 预产期
	private String child_gender;// 宝宝性别

	private String realname;

	/**
	 * A number that StringUtil.isblank treats as blank is returned as "", and any other value
	 * comes back unchanged.
	 */
	public String getPhone_number() {
        if (StringUtil.isblank(phone_number)) {
            return "";
        } else {
            return phone_number;
        }
	}

	public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getChild_birthday() {
        return child_birthday;
    }

    public void setChild_birthday(String child_birthday) {
        this.child_birthday = child_birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadiconurl() {
		return headiconurl;
	}

	public void setHeadiconurl(String headiconurl) {
		this.headiconurl = headiconurl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPms_num() {
		return pms_num;
	}

	public void setPms_num(String pms_num) {
		this.pms_num = pms_num;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getEdc() {
		return edc;
	}

	public void setEdc(String edc) {
		this.edc = edc;
	}

	public String getChild_gender() {
		return child_gender;
	}

	public void setChild_gender(String child_gender) {
		this.child_gender = child_gender;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public UserInfo() {
		super();
	}

	/**
	 * fastjson's getString returns null for an absent key, so each missing string field stays
	 * null, while getIntValue yields 0 for a missing level.
	 */
	public UserInfo(JSONObject result) {
		super();
		username = result.getString("username");
		headiconurl = result.getString("face_image_middle");
		 level = result.getIntValue("level");
		// Gender starts as "F" and changes to "M" only for a type above MAMA. Example: type "4"
		// gives "M", and type "2" stays "F".
		gender = "F";
		// type arrives as a string and is parsed here so that the gender rule below can compare it
		// as an int.
		type = Integer.parseInt(result.getString("type"));
		if (type > MAMA) {
			gender = "M";
		}
		uid = result.getString("uid");
		child_birthday = result.getString("child_birthday");
		edc = result.getString("edc");
		child_gender = result.getString("child_gender");
		phone_number = result.getString("phone_number");

		province = result.getString("province");
		city = result.getString("city");
		pms_num = result.getString("pms_num");
		email = result.getString("email");
		if (result.containsKey("realname")) {
			realname = result.getString("realname");
		}
		package_sign_img = result.getString("package_sign_img");
		// The ukey is copied and passed to RootApp only when the key is present, so a profile
		// without it leaves whatever RootApp holds untouched.
		if(result.containsKey("ukey")) {
            ukey = result.getString("ukey");
            RootApp.setUkey(ukey);
        }
		package_record = result.getString("package_record");
		package_record_id = result.getString("package_record_id");
	}
	//是否领取礼包
	public boolean haveLoginPackageGift(){
		return "0".equals(package_record);
	}
	private String package_sign_img;//礼包图片的路径
	private String package_record_id;
	private String package_record;
	public String getPackage_sign_img() {
		return package_sign_img;
	}
	public void setPackage_sign_img(String package_sign_img) {
		this.package_sign_img = package_sign_img;
	}
	public String getPackage_record_id() {
		return package_record_id;
	}
	public void setPackage_record_id(String package_record_id) {
		this.package_record_id = package_record_id;
	}
	public String getPackage_record() {
		return package_record;
	}
	public void setPackage_record(String package_record) {
		this.package_record = package_record;
	}
}
