/*
 * Holds three display settings as one row of a LitePal table, with the save and query calls
 * inherited from DataSupport.
 */
package com.quavorix.fz.bean.LocalInfo;

import org.litepal.crud.DataSupport;

public class LocalStatus extends DataSupport {

    /**
     * This is Integer rather than int, so an unset value reads as null, not 0.
     */
    private Integer isWebFloat;
    private String bgColor;
    private String textSize;

    public Integer getIsWebFloat() {
        return isWebFloat;
    }

    public void setIsWebFloat(Integer isWebFloat) {
        this.isWebFloat = isWebFloat;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }
}
