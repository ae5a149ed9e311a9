/*
 * Holds one notice as five string fields (ID, name, time, content and creator), each filled
 * through an @FieldMapping setter and read through a getter. All fields are null until set, and
 * noticeTime is kept as raw text with no parsing.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class NoticeRecords {
    private String noticeID;
    private String noticeName;
    private String noticeTime;
    private String noticeContent;
    /**
     * The mapping string is "noticeCreater" with that spelling; renaming the field or setter does
     * not change what the annotation carries.
     */
    private String noticeCreater;

    public String getNoticeID() {
        return noticeID;
    }

    @FieldMapping(sourceFieldName = "noticeID")
    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getNoticeName() {
        return noticeName;
    }

    @FieldMapping(sourceFieldName = "noticeName")
    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    @FieldMapping(sourceFieldName = "noticeContent")
    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    @FieldMapping(sourceFieldName = "noticeTime")
    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeCreater() {
        return noticeCreater;
    }

    @FieldMapping(sourceFieldName = "noticeCreater")
    public void setNoticeCreater(String noticeCreater) {
        this.noticeCreater = noticeCreater;
    }

}
