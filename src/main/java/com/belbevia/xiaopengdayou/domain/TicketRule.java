/*
 * Describes one extra field that a ticket buyer fills in, and checks the buyer's answer. A
 * non-blank extend_value makes the field a choice: setExtend_value splits it on ";" into
 * chooseInfo, and isOk then only needs a non-empty answer. A blank extend_value makes it free
 * text, which isOk checks against the extend_validate regular expression.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketRule implements Serializable {
    String extend_name;
    String extend_validate;
    int require;
    /**
     * setExtend_value fills this list by appending after any existing entries, while setChooseInfo
     * replaces the list outright.
     */
    ArrayList<String> chooseInfo = new ArrayList<>();
    String extend_value;
    String extend_tishi;
    String userinput_extend_value;

    public String getExtend_tishi() {
        return extend_tishi;
    }

    public void setExtend_tishi(String extend_tishi) {
        this.extend_tishi = extend_tishi;
    }

    public boolean isUserInput() {
        return StringUtil.isblank(extend_value);
    }

    public String getUserinput_extend_value() {
        return userinput_extend_value;
    }

    public void setUserinput_extend_value(String userinput_extend_value) {
        this.userinput_extend_value = userinput_extend_value;
    }


    public ArrayList<String> getChooseInfo() {
        return chooseInfo;
    }

    public void setChooseInfo(ArrayList<String> chooseInfo) {
        this.chooseInfo = chooseInfo;
    }

    public String getExtend_name() {
        return extend_name;
    }

    public void setExtend_name(String extend_name) {
        this.extend_name = extend_name;
    }



    public String getExtend_value() {
        return extend_value;
    }

    public void setExtend_value(String extend_value) {
        this.extend_value = extend_value;
        if (StringUtil.isnotblank(extend_value)) {
            // Example: "A;B;C" yields A, B and C. String.split drops trailing empty pieces, so
            // "A;B;" yields only A and B.
            String[] temp = extend_value.split(";");
            for (String i : temp) {
                chooseInfo.add(i);
            }
        }

    }

    public int getRequire() {
        return require;
    }

    public void setRequire(int require) {
        this.require = require;
    }

    public String getExtend_validate() {
        return extend_validate;
    }

    public void setExtend_validate(String extend_validate) {
        this.extend_validate = extend_validate;
    }

    /**
     * Only a require value of exactly 1 counts as mandatory; isOk does not consult it, so callers
     * have to combine the two.
     */
    public boolean isMustInput() {
        return require == 1;
    }

    /**
     * A blank pattern accepts anything, even null. Otherwise the whole input must match, because
     * String.matches anchors at both ends: the pattern \d+ rejects "12a".
     */
    public boolean isPatternMatch(String input) {
        if (StringUtil.isblank(getExtend_validate())) {
            return true;
        } else {
            if (input == null) {
                return false;
            } else {
                if (input.matches(getExtend_validate())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public boolean isOk() {
        if (isUserInput()) {
            return isPatternMatch(userinput_extend_value);
        } else {
            if (userinput_extend_value == null || userinput_extend_value.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }
}
