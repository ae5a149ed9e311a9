/*
 * Holds a user's profile data from one response. This covers a resultCode, identity and contact
 * strings, attention and fans counts, level, credits, an isAttention value and a background value.
 * Each setter carries an @FieldMapping naming its source field, and each getter returns the stored
 * value as is. There is no parceling, validation or derived value, and strings are null and ints
 * are 0 until their setters run.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 个人类接口
 */
public class PersonalHomepageBean {
    /**
     * resultCode defaults to 0 when never set, so a stored 0 cannot tell an unset code from a
     * received one.
     */
    private int resultCode;
    private String userName;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    /**
     * sex, phone, email and address are kept as free text, and no format or allowed values are
     * checked.
     */
    private String sex;
    private String address;
    private String description;
    /**
     * The two counts are ints and default to 0. creditsCount, by contrast, is a String that stays
     * null when missing and must be parsed before any arithmetic.
     */
    private int attentionCount;
    private int fansCount;
    private String userLevel;
    private String creditsCount;
    /**
     * isAttention is an int with no values defined in this class; an unset value reads as 0.
     */
    private int isAttention;
    private String background;

    public String getBackground() {
        return background;
    }

    /**
     * The mapping string "background" matches the property name, as it does for every setter in
     * this class.
     */
    @FieldMapping(sourceFieldName = "background")
    public void setBackground(String background) {
        this.background = background;
    }

    public int getResultCode() {
        return resultCode;
    }

    @FieldMapping(sourceFieldName = "resultCode")
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getUserName() {
        return userName;
    }

    @FieldMapping(sourceFieldName = "userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    @FieldMapping(sourceFieldName = "nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    @FieldMapping(sourceFieldName = "avatar")
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    @FieldMapping(sourceFieldName = "phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    @FieldMapping(sourceFieldName = "email")
    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    @FieldMapping(sourceFieldName = "sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    @FieldMapping(sourceFieldName = "address")
    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    @FieldMapping(sourceFieldName = "description")
    public void setDescription(String description) {
        this.description = description;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    @FieldMapping(sourceFieldName = "attentionCount")
    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    @FieldMapping(sourceFieldName = "fansCount")
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getUserLevel() {
        return userLevel;
    }

    @FieldMapping(sourceFieldName = "userLevel")
    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getCreditsCount() {
        return creditsCount;
    }

    @FieldMapping(sourceFieldName = "creditsCount")
    public void setCreditsCount(String creditsCount) {
        this.creditsCount = creditsCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    @FieldMapping(sourceFieldName = "isAttention")
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

}
