/*
 * Display data for one link card: title text, subtitle, icon id, an untyped subtitle payload, and
 * updated, alert and enabled flags. Only the card type is fixed at construction; everything else
 * is set afterwards through setters.
 */
package com.valvodex.spaintir.ui;

public class CardLinkViewItem {
    /**
     * The given type is the value getCardPosition later returns, and no setter changes it.
     */
    public CardLinkViewItem(int cardType) {
        this.cardViewType = cardType;
    }

    private String text;
    private String subTitle;
    private int iconSrc;
    private boolean updated = false;
    private int cardViewType = 0;
    /**
     * Untyped payload beside the subtitle text; readers must cast it to whatever type was stored.
     */
    private Object subTitleData = null;
    private boolean alertMode = false;
    /**
     * Cards start enabled, unlike the other flags, which start false.
     */
    private boolean enabled = true;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(int iconSrc) {
        this.iconSrc = iconSrc;
    }


    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getCardPosition() {
        return cardViewType;
    }

    public Object getSubTitleData() {
        return subTitleData;
    }


    public void setSubTitleData(Object subTitleData) {
        this.subTitleData = subTitleData;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setAlertMode(boolean alertMode) {
        this.alertMode = alertMode;
    }

    public boolean isAlertMode() {
        return alertMode;
    }
}
