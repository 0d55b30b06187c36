/*
 * Serializable scan result with a description text and a code type string. Both fields start null
 * and are set only through the plain setters below.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 扫码结果
 */
@SdkPublic
public class QrCodeResult implements Serializable {

    /**
     * 扫码描述
     */
    private String dec;

    /**
     * 二维码类型
     */
    private String codeType;

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
