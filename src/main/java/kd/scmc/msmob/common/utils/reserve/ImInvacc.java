/*
 * Exposes the form id of the real-time inventory balance table.
 */
package kd.scmc.msmob.common.utils.reserve;

/**
 * 即时库存
 */
public class ImInvacc {

    /**
     * 即时库存余额表
     */
    private static final String BAL_TB = "im_inv_realbalance";

    public static String getBalTb() {
        return BAL_TB;
    }
}
