/*
 * Plain bean for an image file: its name, the path of the full copy and the path of its thumbnail,
 * all null until set.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * A default image copied from assets, with its thumbnail.
 */
public class DefaultImage {
    private String fileName;
    private String localPath;
    private String localThumbPath;

    public DefaultImage() {
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getLocalThumbPath() { return localThumbPath; }
    public void setLocalThumbPath(String localThumbPath) { this.localThumbPath = localThumbPath; }
}
