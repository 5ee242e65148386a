/*
 * Per-screen settings: keep-screen-on and back-button flags, both false by default, and a menu
 * resource id defaulting to R.menu.main.
 */
package com.valvodex.spaintir.ui;

import com.valvodex.spaintir.R;

public class ActivityConfig {
    private  Boolean keepScreenOn  = false;

    public Boolean getKeepScreenOn() {
        return keepScreenOn;
    }

    public void setKeepScreenOn(Boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    /**
     * Returns the field named setBackButton, a boxed Boolean that may be null if a caller stored
     * null.
     */
    public Boolean getBackButton() {
        return setBackButton;
    }

    public void setBackButton(Boolean setBackButton) {
        this.setBackButton = setBackButton;
    }

    private  Boolean setBackButton = false;
    private int menuId = R.menu.main;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

}
