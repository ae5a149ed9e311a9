/*
 * Holds a pushed advertising notice: a result code, a status and three act* strings, each filled
 * by a setter whose @FieldMapping names the source field. Two public string constants, "1" and
 * "2", are labelled as advertisement types.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 服务器推送-广告信息 通知
 */
public class PushAdverInfo {
    /**
     * resultCode is a String here, unlike the int resultCode in other beans, so it has to be
     * compared with equals rather than ==.
     */
    private String resultCode;
    private String status;
    private String actType;
    private String actPath;
    private String actUrl;

    //广告类型
    public static final String PUSH_ADVER_TYPE_1 = "1";

    public static final String PUSH_ADVER_TYPE_2 = "2";


    public String getResultCode() {
        return resultCode;
    }

    @FieldMapping(sourceFieldName = "resultCode")
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getStatus() {
        return status;
    }

    @FieldMapping(sourceFieldName = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    public String getActType() {
        return actType;
    }

    /**
     * The three act* setters map all-lowercase source names (acttype, actpath and acturl), which
     * differ in case from the Java property names. The strings must follow the source, not the
     * Java names.
     */
    @FieldMapping(sourceFieldName = "acttype")
    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActPath() {
        return actPath;
    }

    @FieldMapping(sourceFieldName = "actpath")
    public void setActPath(String actPath) {
        this.actPath = actPath;
    }

    public String getActUrl() {
        return actUrl;
    }

    @FieldMapping(sourceFieldName = "acturl")
    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

}
