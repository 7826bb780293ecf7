/*
 * Holds the sign-up form rules as plain values with accessors and interprets none of them itself.
 * A screen reads each flag to decide which input rows to build, and reads ext_info for one extra
 * row. Every field is null until set, so a reader must treat a missing rule as well as "0".
 */
package com.belbevia.xiaopengdayou.domain;

/**
 * The sign-up form rules of an activity. Each field tells whether its input row is shown ("0"
 * hides it); ext_info is an extra field of the activity's own (state 1 shows it, an empty value
 * asks for text, otherwise the ";"-separated value lists the choices).
 */
public class SignUpInfo {
    /**
     * Each of these flags is only compared by the form code; this class gives no meaning to any
     * value other than "0", and leaves null as null.
     */
    private String realname;
    private String mobile;
    private String address;
    private String email;
    private String qq;
    private String info;
    private String local_area;
    private String child_age;
    /**
     * Null when the activity sends no extra field, so it must be checked before getState or
     * getValue is called.
     */
    private ExtInfoEntity ext_info;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLocal_area() {
        return local_area;
    }

    public void setLocal_area(String local_area) {
        this.local_area = local_area;
    }

    public String getChild_age() {
        return child_age;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public ExtInfoEntity getExt_info() {
        return ext_info;
    }

    public void setExt_info(ExtInfoEntity ext_info) {
        this.ext_info = ext_info;
    }

    public static class ExtInfoEntity {
        /**
         * An int, so a missing state reads as 0, which is not the showing state 1.
         */
        private int state;
        private String title;
        /**
         * For a value of "A;B;C", splitting on ";" gives three choices, A, B and C. An empty value
         * means the row takes free text instead of a choice.
         */
        private String value;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
