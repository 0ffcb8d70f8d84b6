/*
 * Mutable record of the newest-version reply; fields are stored as given, with no checks.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * The newest app version: isUpdate 1 forced, 2 no update; updatePath is the APK url.
 */
public class VersionBean {
    /**
     * Kept as text; nothing here compares it with the installed version.
     */
    private String version;
    /**
     * A plain int, so an unset value reads as 0, which is neither of the two documented codes.
     */
    private int isUpdate;
    private String updateContent;
    private String updatePath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }
}
