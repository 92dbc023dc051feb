/*
 * Two-string path that can travel in a Parcel; setSourcesId and setSdkPositionId are aliases for
 * the first and second segment setters, so either naming writes the same two fields.
 */
package com.obraren.sceneadsdk.base.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场景路径：来源 id 与 SDK 广告位 id 两段
 */
public class SceneAdPath implements Parcelable {

    private String firstSegment;
    private String secondSegment;

    public SceneAdPath() {
    }

    public SceneAdPath(String firstSegment, String secondSegment) {
        this.firstSegment = firstSegment;
        this.secondSegment = secondSegment;
    }

    /**
     * Reads the first segment and then the second; this order must match writeToParcel, or the two
     * values swap on the receiving side.
     */
    protected SceneAdPath(Parcel in) {
        firstSegment = in.readString();
        secondSegment = in.readString();
    }

    public String getFirstSegment() {
        return firstSegment;
    }

    public void setFirstSegment(String firstSegment) {
        this.firstSegment = firstSegment;
    }

    public String getSecondSegment() {
        return secondSegment;
    }

    public void setSecondSegment(String secondSegment) {
        this.secondSegment = secondSegment;
    }

    /** 来源 id，即第一段 */
    public void setSourcesId(String sourcesId) {
        setFirstSegment(sourcesId);
    }

    /** SDK 广告位 id，即第二段 */
    public void setSdkPositionId(String sdkPositionId) {
        setSecondSegment(sdkPositionId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null segments are written as null strings and read back as null.
        dest.writeString(firstSegment);
        dest.writeString(secondSegment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract needs this public static field; it rebuilds each instance
     * through the parcel constructor.
     */
    public static final Creator<SceneAdPath> CREATOR = new Creator<SceneAdPath>() {
        @Override
        public SceneAdPath createFromParcel(Parcel in) {
            return new SceneAdPath(in);
        }

        @Override
        public SceneAdPath[] newArray(int size) {
            return new SceneAdPath[size];
        }
    };
}
