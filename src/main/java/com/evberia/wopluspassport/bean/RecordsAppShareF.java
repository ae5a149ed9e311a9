/*
 * Holds one shared-app entry as five strings (name, icon, description, detail URL and a
 * shared-user value), each filled through an @FieldMapping setter and returned unchanged by its
 * getter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class RecordsAppShareF {
    private String appName;
    private String appIcon;
    private String appDesc;
    private String appDetailURL;
    /**
     * This field name starts with a capital letter, so the setter assigns it without "this.". Its
     * mapping string keeps the capital A as well.
     */
    private String AllAppSharedUser;


    public String getAppName() {
        return appName;
    }


    @FieldMapping(sourceFieldName = "appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    @FieldMapping(sourceFieldName = "appIcon")
    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppDesc() {
        return appDesc;
    }

    @FieldMapping(sourceFieldName = "appDesc")
    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppDetailURL() {
        return appDetailURL;
    }

    @FieldMapping(sourceFieldName = "appDetailURL")
    public void setAppDetailURL(String appDetailURL) {
        this.appDetailURL = appDetailURL;
    }

    public String getAllAppSharedUser() {
        return AllAppSharedUser;
    }

    @FieldMapping(sourceFieldName = "AllAppSharedUser")
    public void setAllAppSharedUser(String allAppSharedUser) {
        AllAppSharedUser = allAppSharedUser;
    }
}
