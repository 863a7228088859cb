package com.talrolia.intelligenceportal.utils.filemanager;

/**
 * A file found on the device and the icon shown for its type.
 */
public class FileBean {
    public String path;
    public int iconId;

    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
    }
}
