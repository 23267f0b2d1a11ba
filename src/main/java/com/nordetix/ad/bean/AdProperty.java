package com.nordetix.ad.bean;

/**
 * How an ad may be shown: whether it is open and how many times a day at most.
 */
public class AdProperty {
    private boolean open;
    private int showTimeOneDay;

    /**
     * Used when the property cannot be loaded: open, 3 times a day.
     */
    public static AdProperty getDefaultAdProperty() {
        AdProperty property = new AdProperty();
        property.setOpen(true);
        property.setShowTimeOneDay(3);
        return property;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getShowTimeOneDay() {
        return showTimeOneDay;
    }

    public void setShowTimeOneDay(int showTimeOneDay) {
        this.showTimeOneDay = showTimeOneDay;
    }
}
