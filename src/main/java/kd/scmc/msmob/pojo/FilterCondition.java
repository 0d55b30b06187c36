/*
 * Builds a query filter step by step around one QFilter, while also recording the key, comparison
 * and value of the latest simple condition and a flag for conditions the system added. Chaining
 * methods change this object in place, return it, and clear the system flag. Those taking a key,
 * comparison and value, or another FilterCondition, also overwrite the recorded triple; the
 * QFilter, expression and null-check variants leave it as it was. getFilter exposes the combined
 * QFilter.
 */
package kd.scmc.msmob.pojo;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.scmc.msmob.common.enums.LogicSymbol;
import kd.sdk.annotation.SdkDeprecated;

public class FilterCondition {

    /**
     * 查询条件属性标识
     */
    private String filterKey;

    /**
     * 比较符号
     */
    private String comparison;
    /**
     * 查询值
     */
    private Object filterValue;

    /**
     * 过滤表达式
     */
    private QFilter qFilter;

    /**
     * 是否是系统添加的其他条件
     */
    private boolean sysFilter = false;

    /**
     * 构造方法
     */
    @SdkDeprecated
    public FilterCondition(String filterKey, String comparison, Object filterValue) {
        this.filterKey = filterKey;
        this.comparison = comparison;
        this.filterValue = filterValue;
        // The recorded triple and the QFilter start from the same condition, so getFilterKey and
        // getFilterValue describe it until a later chained call replaces them.
        this.qFilter = new QFilter(filterKey, comparison, filterValue);
    }

    public FilterCondition(QFilter qFilter) {
        // A null QFilter is rejected with a localized business exception; this constructor leaves
        // the recorded key, comparison and value null.
        if (qFilter == null) {
            String errMsg = ResManager.loadKDString("kd.scmc.msmob.pojo.FilterCondition.FilterCondition(QFilter qFilter)的入参“qFilter不能为空，请检查。", "FilterCondition_3", "scmc-msmob-form");
            throw new KDBizException(errMsg);
        }
        this.qFilter = qFilter;
    }

    /**
     * or的方式添加条件
     * 
     * @param filterKey
     * @param comparison
     * @param filterValue
     * @return
     */
    public FilterCondition or(String filterKey, String comparison, Object filterValue) {
        // Any condition added through a chaining method marks the whole condition as not
        // system-added, even when it started from the two-argument constructor.
        this.sysFilter = false;
        this.filterKey = filterKey;
        this.comparison = comparison;
        this.filterValue = filterValue;
        qFilter.or(filterKey, comparison, filterValue);
        return this;
    }

    /**
     * and的方式添加条件
     * 
     * @param filterKey
     * @param comparison
     * @param filterValue
     * @return
     */
    public FilterCondition and(String filterKey, String comparison, Object filterValue) {
        this.sysFilter = false;
        this.filterKey = filterKey;
        this.comparison = comparison;
        this.filterValue = filterValue;
        qFilter.and(filterKey, comparison, filterValue);
        return this;
    }

    /**
     * or的方式添加条件
     * 
     * @param qFilter
     * @return
     */
    public FilterCondition or(QFilter qFilter) {
        this.sysFilter = false;
        this.qFilter.or(qFilter);
        return this;
    }

    /**
     * or的方式添加过滤表达式
     * 
     * @param filterCondit
     * @return
     */
    public FilterCondition or(FilterCondition filterCondit) {
        // Validation runs before any field changes, so a rejected argument leaves this condition
        // untouched.
        checkFilterCondit(filterCondit);
        this.sysFilter = false;
        this.filterKey = filterCondit.filterKey;
        this.comparison = filterCondit.comparison;
        this.filterValue = filterCondit.filterValue;
        // Only the other condition's recorded last triple is appended, not its QFilter: if it was
        // built as a = 1 and then chained with b = 2, its triple is b = 2, so only b = 2 joins
        // here.
        qFilter.or(new QFilter(filterCondit.filterKey, filterCondit.comparison, filterCondit.filterValue));
        return this;
    }

    /**
     * and的方式添加过滤表达式
     * 
     * @param qFilter
     * @return
     */
    public FilterCondition and(QFilter qFilter) {
        this.sysFilter = false;
        this.qFilter.and(qFilter);
        return this;
    }

    /**
     * and的方式添加过滤表达式
     * 
     * @param filterCondit
     * @return
     */
    public FilterCondition and(FilterCondition filterCondit) {
        // Same rule as the or variant: only the recorded triple of filterCondit is appended, here
        // with and.
        checkFilterCondit(filterCondit);
        this.sysFilter = false;
        this.filterKey = filterCondit.filterKey;
        this.comparison = filterCondit.comparison;
        this.filterValue = filterCondit.filterValue;
        qFilter.and(new QFilter(filterCondit.filterKey, filterCondit.comparison, filterCondit.filterValue));
        return this;
    }

    /**
     * 添加表达式
     * 
     * @param ex
     * @param logicSymbol
     * @param exParams
     * @return
     */
    public FilterCondition of(String ex, LogicSymbol logicSymbol, Object... exParams) {
        this.sysFilter = false;
        // Any logicSymbol other than AND, null included, joins the expression with or.
        if (LogicSymbol.AND == logicSymbol) {
            qFilter.and(QFilter.of(ex, exParams));
        } else {
            qFilter.or(QFilter.of(ex, exParams));
        }
        return this;
    }

    /**
     * 添加空过滤表达式
     * @param filterKey
     * @param logicSymbol
     * @return
     */
    public FilterCondition isNull(String filterKey, LogicSymbol logicSymbol) {
        // isNull and isNotNull follow the same choice as of: AND joins with and, anything else
        // with or.
        this.sysFilter = false;
        if (LogicSymbol.AND == logicSymbol) {
            qFilter.and(QFilter.isNull(filterKey));
        } else {
            qFilter.or(QFilter.isNull(filterKey));
        }
        return this;
    }

    /**
     * 添加非空过滤表达式
     * @param filterKey
     * @param logicSymbol
     * @return
     */
    public FilterCondition isNotNull(String filterKey, LogicSymbol logicSymbol) {
        this.sysFilter = false;
        if (LogicSymbol.AND == logicSymbol) {
            qFilter.and(QFilter.isNotNull(filterKey));
        } else {
            qFilter.or(QFilter.isNotNull(filterKey));
        }
        return this;
    }

    /**
     * 检查入参，避免拼接出错误的过滤条件
     * 
     * @param filterCondit
     */
    private void checkFilterCondit(FilterCondition filterCondit) {
        if (filterCondit == null) {
            String errMsg = ResManager.loadKDString("“FilterCondition.checkFilterCondit”方法的入参“filterCondit”不能为空，请检查。", "FilterCondition_0", "scmc-msmob-form");
            throw new KDBizException(errMsg);
        }
        // A condition made by the two-argument system constructor has no comparison, so it fails
        // here when passed to and or or.
        if (StringUtils.isEmpty(filterCondit.filterKey)) {
            String errMsg = ResManager.loadKDString("“FilterCondition.checkFilterCondit”方法的入参“filterCondit”的“filterKey”属性值不能为空，请检查。", "FilterCondition_1", "scmc-msmob-form");
            throw new KDBizException(errMsg);
        }
        if (StringUtils.isEmpty(filterCondit.comparison)) {
            String errMsg = ResManager.loadKDString("“FilterCondition.checkFilterCondit”方法的入参“filterCondit”的“comparison”属性值不能为空，请检查。", "FilterCondition_2", "scmc-msmob-form");
            throw new KDBizException(errMsg);
        }
    }

    /**
     * 构造方法，系统添加的条件
     * 
     * @param filterKey
     * @param filterValue
     */
    public FilterCondition(String filterKey, Object filterValue) {
        // System conditions keep only a key and a value; qFilter and comparison stay null, so
        // getFilter returns null for them.
        this.sysFilter = true;
        this.filterKey = filterKey;
        this.filterValue = filterValue;
    }

    /**
     * True only for objects from the two-argument constructor that have not been chained since.
     */
    public boolean sysFilter() {
        return sysFilter;
    }

    public String getFilterKey() {
        return this.filterKey;
    }

    public Object getFilterValue() {
        return this.filterValue;
    }

    /**
     * 返回过滤表达式
     * 
     * @return
     */
    public QFilter getFilter() {
        return this.qFilter;
    }
}
