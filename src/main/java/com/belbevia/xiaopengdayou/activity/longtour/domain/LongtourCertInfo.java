package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A traveller kept by the user for long tours: names (Chinese, and English last and first
 * name), phone, sex (1 male, 2 female), birthday, nationality, identity ("儿童", "婴儿", or blank
 * for an adult) and certificates. pid is the id the lists use, passenger_id the id an add or edit
 * answer gives back. choose marks a traveller picked for the order being filled in.
 */
public class LongtourCertInfo implements Serializable {
    private String pid;
    private String passenger_id;
    private String name;
    private String last_name;
    private String first_name;
    private String phone_num;
    /**
     * The sex value is 0 when unset, which is neither male nor female.
     */
    private int sex;
    private String birthday;
    private String nationality;
    private String nationality_name;
    private String identity;
    /**
     * certs starts empty so preSetTypeInfo and queryIDType can loop without a null check. Setting
     * it to null makes both throw.
     */
    private List<CertsEntity> certs = new ArrayList<CertsEntity>();
    private boolean choose;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationality_name() {
        return nationality_name;
    }

    public void setNationality_name(String nationality_name) {
        this.nationality_name = nationality_name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public List<CertsEntity> getCerts() {
        return certs;
    }

    public void setCerts(List<CertsEntity> certs) {
        this.certs = certs;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Fills each certificate's type name from its type code.
     */
    public void preSetTypeInfo() {
        for (CertsEntity cert : certs) {
            // Codes missing from the map keep whatever type name the certificate already had.
            String typeName = LongtourIDType.getIns().iDTypeMap.get(cert.getCert_type());
            if (typeName != null) {
                cert.setTypeName(typeName);
            }
        }
    }

    /**
     * The certificate of the named type (e.g. "护照"), or null when the traveller has none.
     */
    public CertsEntity queryIDType(String typeName) {
        // type is null for an unknown name. No certificate then matches and the result is null.
        String type = LongtourIDType.getIns().typeIDMap.get(typeName);
        for (CertsEntity cert : certs) {
            // Certificates without a type are skipped, and only the first certificate of the type
            // is returned.
            if (cert.getCert_type() != null && cert.getCert_type().equals(type)) {
                return cert;
            }
        }
        return null;
    }

    /**
     * Takes over the personal details (not the certificates or the choice) of an edited copy.
     */
    public void setUpdateBasicInfo(LongtourCertInfo info) {
        // pid, passenger_id, certs and choose are left untouched, so the row keeps its ids, its
        // certificates and its selection.
        name = info.name;
        last_name = info.last_name;
        first_name = info.first_name;
        phone_num = info.phone_num;
        sex = info.sex;
        birthday = info.birthday;
        nationality = info.nationality;
        nationality_name = info.nationality_name;
        identity = info.identity;
    }
}
