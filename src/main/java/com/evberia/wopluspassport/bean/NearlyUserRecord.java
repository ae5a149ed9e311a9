/*
 * Holds one nearby-user entry as seven string fields, each filled by a setter whose @FieldMapping
 * names the external field and read by a matching getter. There is no parceling and no derived
 * value, and every field stays null until its setter runs.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class NearlyUserRecord {
    private String userName;
    /**
     * userid is a String here, while NearlyFavRecords keeps userId as an int, so comparing the two
     * needs a conversion.
     */
    private String userid;
    private String nickName;
    private String avatar;
    private String description;
    private String loginTime;
    private String distance;

    public String getUserName() {
        return userName;
    }

    @FieldMapping(sourceFieldName = "userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserid() {
        return userid;
    }

    @FieldMapping(sourceFieldName = "userid")
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The mapping string is "nickName" with a capital N, while NearlyFavRecords maps "nickname".
     * Each string must follow the casing of its own source data.
     */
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

    public String getDescription() {
        return description;
    }

    @FieldMapping(sourceFieldName = "description")
    public void setDescription(String description) {
        this.description = description;
    }

    public String getLoginTime() {
        return loginTime;
    }

    @FieldMapping(sourceFieldName = "loginTime")
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getDistance() {
        return distance;
    }

    @FieldMapping(sourceFieldName = "distance")
    public void setDistance(String distance) {
        this.distance = distance;
    }

}
