/*
 * Serializable holder for the type of a property used in scan handling.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 扫码属性
 */
@SdkPublic
public class Property implements Serializable {

    /**
     * 属性类型
     */
    private String propertyType;

    /**
     * Null until set.
     */
    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }
}
