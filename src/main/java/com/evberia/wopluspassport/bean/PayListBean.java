/*
 * Holds one payment entry as twelve string fields, including price, quantity and totalFee, filled
 * through @FieldMapping setters and read through getters. It implements Parcelable, so entries can
 * travel between Android components: writeToParcel writes all twelve strings in one order, and
 * CREATOR.createFromParcel reads them back in that order into a new instance. Amounts, counts and
 * times are kept as text. Nothing here parses or checks them, and totalFee is stored as given
 * rather than worked out from price and quantity.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

public class PayListBean implements Parcelable {
    private String appName;
    private String productName;
    /**
     * Because price is a String, any arithmetic needs parsing by the caller, and an empty or null
     * value reaches the getter unchanged.
     */
    private String price;
    private String state;
    private String paytime;
    private String tradeid;
    private String developer;
    private String appDesc;
    private String quantity;
    private String website;
    private String totalFee;//总金额
    private String customerServiceNum;

    /**
     * customerServiceNum is the last string in the parcel format, written after totalFee.
     */
    public String getCustomerServiceNum() {
        return customerServiceNum;
    }

    @FieldMapping(sourceFieldName = "customerServiceNum")
    public void setCustomerServiceNum(String customerServiceNum) {
        this.customerServiceNum = customerServiceNum;
    }

    public String getTotalFee() {
        return totalFee;
    }

    @FieldMapping(sourceFieldName = "totalFee")
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }


    public String getAppName() {
        return appName;
    }

    @FieldMapping(sourceFieldName = "appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getProductName() {
        return productName;
    }

    @FieldMapping(sourceFieldName = "productName")
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    @FieldMapping(sourceFieldName = "price")
    public void setPrice(String price) {
        this.price = price;
    }

    public String getState() {
        return state;
    }

    @FieldMapping(sourceFieldName = "state")
    public void setState(String state) {
        this.state = state;
    }

    public String getPaytime() {
        return paytime;
    }

    @FieldMapping(sourceFieldName = "paytime")
    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getTradeid() {
        return tradeid;
    }

    @FieldMapping(sourceFieldName = "tradeid")
    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getDeveloper() {
        return developer;
    }

    @FieldMapping(sourceFieldName = "developer")
    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getAppDesc() {
        return appDesc;
    }

    @FieldMapping(sourceFieldName = "appDesc")
    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getQuantity() {
        return quantity;
    }

    @FieldMapping(sourceFieldName = "quantity")
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWebsite() {
        return website;
    }

    @FieldMapping(sourceFieldName = "website")
    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors; the debug log runs on each
        // call.
        Log.d("Parcelable", "describeContents");
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name; newArray returns a null-filled array of the
     * requested length.
     */
    public static final Creator<PayListBean> CREATOR = new Creator<PayListBean>() {
        @Override
        public PayListBean[] newArray(int size) {
            return new PayListBean[size];
        }

        @Override
        public PayListBean createFromParcel(Parcel source) {
            // Reads twelve strings in the exact order writeToParcel wrote them, from appName to
            // customerServiceNum. Since every slot is a string, a misordered read raises no error
            // and just moves values, for example putting price into productName.
            PayListBean vo = new PayListBean();
            vo.appName = source.readString();
            vo.productName = source.readString();
            vo.price = source.readString();
            vo.state = source.readString();
            vo.paytime = source.readString();
            vo.tradeid = source.readString();
            vo.developer = source.readString();
            vo.appDesc = source.readString();
            vo.quantity = source.readString();
            vo.website = source.readString();
            vo.totalFee = source.readString();
            vo.customerServiceNum = source.readString();
            return vo;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, so a new field must go at the same position here and in
        // createFromParcel. flags is ignored.
        dest.writeString(appName);
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(state);
        dest.writeString(paytime);
        dest.writeString(tradeid);
        dest.writeString(developer);
        dest.writeString(appDesc);
        dest.writeString(quantity);
        dest.writeString(website);
        dest.writeString(totalFee);
        dest.writeString(customerServiceNum);
    }
}
