/*
 * Plain menu entry whose public fields are set once by the constructor, which takes userUUID last
 * although it is declared second.
 */
package com.belmebex.android.model;

public class MenuModel {

    public String menuName;
    public String userUUID;
    public boolean isGroup;
    public boolean hasChildren;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, String userUUID) {

        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.userUUID = userUUID;
    }
}
