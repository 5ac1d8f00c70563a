/*
 * Base bean for Video and Wallpaper, holding the server id, the display name, the thumbnail and
 * file URLs, and the local download state. ResListItemViewModelFactory uses localPath only when
 * downloaded is true.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * An online wallpaper or video; localPath and downloaded are set once its file is saved.
 */
public class OnlineResource {
    private int resId;
    private String name;
    private String thumbUrl;
    private String url;
    private String localPath;
    /**
     * False by default, so a newly parsed item counts as not downloaded until setDownloaded is
     * called.
     */
    private boolean downloaded;

    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
}
