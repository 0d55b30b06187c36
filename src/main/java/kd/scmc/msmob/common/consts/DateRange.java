/*
 * Immutable pair of dates used as a range filter value.
 */
package kd.scmc.msmob.common.consts;

import java.util.Date;

import kd.sdk.annotation.SdkPublic;

/**
 * 时间区间过滤值，两端都包含
 */
@SdkPublic
public class DateRange {

    private Date startDate;

    private Date endDate;

    /**
     * Dates are stored as given; either may be null, and their order is not checked.
     */
    public DateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
