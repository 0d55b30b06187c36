/*
 * One mapping row linking a field on the query conditions page, a bill field path and a
 * balance-table field, plus whether it acts as a filter. With warehouse, billentry.warehouse and
 * warehouse, for example, the bill row's warehouse feeds the page's warehouse field and the
 * balance table's warehouse column.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 即时库存查询字段映射关系
 */
@SdkPublic
public class InvQueryFieldMappingRelation implements Serializable {

    /**
     * 查询条件页面的过滤字段标识
     */
    private String invFilterFieldKey;

    /**
     * PC单据字段标识，分录字段带分录标识，如“billentry.warehouse”
     */
    private String pcFieldKey;

    /**
     * 即时库存余额表字段标识
     */
    private String realBalFieldKey;

    /**
     * 是否作为过滤条件
     */
    private Boolean filter;

    public String getInvFilterFieldKey() {
        return invFilterFieldKey;
    }

    public void setInvFilterFieldKey(String invFilterFieldKey) {
        this.invFilterFieldKey = invFilterFieldKey;
    }

    public String getPcFieldKey() {
        return pcFieldKey;
    }

    public void setPcFieldKey(String pcFieldKey) {
        this.pcFieldKey = pcFieldKey;
    }

    public String getRealBalFieldKey() {
        return realBalFieldKey;
    }

    public void setRealBalFieldKey(String realBalFieldKey) {
        this.realBalFieldKey = realBalFieldKey;
    }

    /**
     * A Boolean, so a relation whose JSON omits filter reads back as null, not false.
     */
    public Boolean getFilter() {
        return filter;
    }

    public void setFilter(Boolean filter) {
        this.filter = filter;
    }
}
