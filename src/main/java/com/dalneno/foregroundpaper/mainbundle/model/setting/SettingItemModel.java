/*
 * Bean for one settings row. The item type is fixed at construction, while the title, the content
 * and the flags for clicking, showing a switch and the switch's value are set afterwards.
 * grayTitleColorWhenClickClose is a fourth flag, kept as set. All flags default to false and the
 * strings to null.
 */
package com.dalneno.foregroundpaper.mainbundle.model.setting;

/**
 * One settings row: its type, texts, and click or switch state.
 */
public class SettingItemModel {
    /**
     * Has no setter, so a row's type cannot change after construction.
     */
    private int itemType;
    private String title;
    private String content;
    private boolean clickEnable;
    private boolean switchEnable;
    private boolean switchValue;
    private boolean grayTitleColorWhenClickClose;

    public SettingItemModel(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() { return itemType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isClickEnable() { return clickEnable; }
    public void setClickEnable(boolean clickEnable) { this.clickEnable = clickEnable; }
    public boolean isSwitchEnable() { return switchEnable; }
    public void setSwitchEnable(boolean switchEnable) { this.switchEnable = switchEnable; }
    public boolean getSwitchValue() { return switchValue; }
    public void setSwitchValue(boolean switchValue) { this.switchValue = switchValue; }
    public boolean isGrayTitleColorWhenClickClose() { return grayTitleColorWhenClickClose; }
    public void setGrayTitleColorWhenClickClose(boolean gray) { grayTitleColorWhenClickClose = gray; }
}
