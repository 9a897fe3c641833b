/*
 * Holds one member of a family for the member list, the add-member screen and the member editor.
 * It records which family and member it is, the display name, the account with its country code,
 * and whether the member is an admin. Removing a member takes the family id and the member id as a
 * pair.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A member of a family, as the family screens show and edit it.
 */
public class MemberBean implements Serializable {

    private long homeId;
    private long memberId;
    private String memberName;
    private String headUrl;
    private String account;
    /**
     * The country code is stored as a number, while IAddMemberView.setCountry receives it as text.
     */
    private int countryCode;
    /**
     * admin is false until it is set, so a new bean describes an ordinary member.
     */
    private boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
