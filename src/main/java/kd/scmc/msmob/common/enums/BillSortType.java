/*
 * Two sort directions, ascending and descending, as plain enum constants.
 */
package kd.scmc.msmob.common.enums;

import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public enum BillSortType {
    /**
     * asc
     */
    ASC,
    /**
     * desc
     */
    DESC;
}
