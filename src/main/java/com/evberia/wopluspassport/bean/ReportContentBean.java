/*
 * Holds the content of a report (reporter ID, object type, object ID and URL) and implements
 * Parcelable so it can be passed between Android components. Unlike the other beans here, its
 * setters have no @FieldMapping, so values are set directly in code. writeToParcel writes a
 * string, an int, then two strings, and createFromParcel reads them back in that same order into a
 * new instance.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ReportContentBean implements Parcelable {
    private String toUseId; //当前登录用户用户ID
    private int type;//type 类型 1 用户，2 应用，3 朋友圈说说，4 好卡，5公告，6 活动
    private String objectId;//objectid 被举报对象ID
    private String reportURL;//被举报内容URL链接

    public String getToUseId() {
        return toUseId;
    }

    public void setToUseId(String toUseId) {
        this.toUseId = toUseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getReportURL() {
        return reportURL;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors; the debug log runs on
        // every call.
        Log.d("Parcelable", "describeContents");
        return 0;
    }

    /**
     * Android locates this static CREATOR by name; newArray returns a null-filled array of the
     * given size.
     */
    public static final Creator<ReportContentBean> CREATOR = new Creator<ReportContentBean>() {
        @Override
        public ReportContentBean[] newArray(int size) {
            return new ReportContentBean[size];
        }

        @Override
        public ReportContentBean createFromParcel(Parcel source) {
            ReportContentBean reportContentBean = new ReportContentBean();
            // The order must mirror writeToParcel: toUseId, then type as an int, then objectId and
            // reportURL. Reading type as a string would misalign the two fields after it.
            reportContentBean.toUseId = source.readString();
            reportContentBean.type = source.readInt();
            reportContentBean.objectId = source.readString();
            reportContentBean.reportURL = source.readString();
            return reportContentBean;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format shared with createFromParcel; flags is not used.
        dest.writeString(toUseId);
        dest.writeInt(type);
        dest.writeString(objectId);
        dest.writeString(reportURL);
    }
}
