/*
 * Adds two preview URLs to OnlineResource and makes the whole object Parcelable. fastjson maps the
 * FP-prefixed accessors to plain JSON names through @JSONField. writeToParcel and CREATOR must
 * keep the same field order, eight values in all.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An online video (JSON: resId, name, thumbUrl, largePreviewUrl, previewVideoUrl, url).
 */
public class Video extends OnlineResource implements Parcelable {
    private String largePreviewUrl;
    private String previewVideoUrl;

    public Video() {
    }

    /**
     * Without the name override the JSON property would follow the accessor's name instead of
     * largePreviewUrl.
     */
    @JSONField(name = "largePreviewUrl")
    public String getFPLargePreviewUrl() { return largePreviewUrl; }
    @JSONField(name = "largePreviewUrl")
    public void setFPLargePreviewUrl(String url) { largePreviewUrl = url; }
    @JSONField(name = "previewVideoUrl")
    public String getFPPreviewVideoUrl() { return previewVideoUrl; }
    @JSONField(name = "previewVideoUrl")
    public void setFPPreviewVideoUrl(String url) { previewVideoUrl = url; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getResId());
        dest.writeString(getName());
        dest.writeString(getThumbUrl());
        dest.writeString(largePreviewUrl);
        dest.writeString(previewVideoUrl);
        dest.writeString(getUrl());
        dest.writeString(getLocalPath());
        // downloaded is written as an int, 1 or 0, and read back as true for any nonzero value.
        dest.writeInt(isDownloaded() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            Video video = new Video();
            video.setResId(in.readInt());
            video.setName(in.readString());
            video.setThumbUrl(in.readString());
            // The preview fields are set directly because CREATOR sits inside Video. The read
            // order matches writeToParcel exactly: id, name, thumbnail, the two previews, url,
            // local path, flag.
            video.largePreviewUrl = in.readString();
            video.previewVideoUrl = in.readString();
            video.setUrl(in.readString());
            video.setLocalPath(in.readString());
            video.setDownloaded(in.readInt() != 0);
            return video;
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
