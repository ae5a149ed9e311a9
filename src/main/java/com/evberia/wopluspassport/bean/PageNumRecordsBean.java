/*
 * Wraps one page of results: a resultCode, a description, two page-number strings and a raw list
 * of records, each set through an @FieldMapping setter. getRecords returns the stored list
 * reference itself, so changes to it are seen by every holder of this bean.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.List;

public class PageNumRecordsBean {

    private int resultCode;
    /**
     * pagenum and pageNumber are separate fields mapped from separate source names; setting one
     * leaves the other unchanged.
     */
    private String pagenum;
    private String desc;
    private String pageNumber;
    /**
     * The list is a raw List: no element type is checked, callers cast the elements themselves,
     * and it stays null if setRecords never runs.
     */
    private List records;

    public String getPageNumber() {
        return pageNumber;
    }

    @FieldMapping(sourceFieldName = "pageNumber")
    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getDesc() {
        return desc;
    }

    @FieldMapping(sourceFieldName = "desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResultCode() {
        return resultCode;
    }

    @FieldMapping(sourceFieldName = "resultCode")
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPagenum() {
        return pagenum;
    }

    @FieldMapping(sourceFieldName = "pagenum")
    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public List getRecords() {
        return records;
    }

    @FieldMapping(sourceFieldName = "records")
    public void setRecords(List records) {
        this.records = records;
    }

}
