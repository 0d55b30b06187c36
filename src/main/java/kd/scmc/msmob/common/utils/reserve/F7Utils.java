/*
 * Builds query filters and select-column strings for F7 (base-data selection) lookups, and
 * attaches filters to the list shown by an F7 selection event. One filter matches enable equal to
 * "1". Another also requires status equal to "C". The column helpers join field names with commas,
 * and appendSelectCols extends an existing column string through the varargs join. The event
 * helpers reach the list filter parameter through getFilter, which all F7 filter methods share.
 */
package kd.scmc.msmob.common.utils.reserve;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

/**
 * F7工具类
 */
public class F7Utils {
    //状态字段
    public static final String STAUTS = "status";
    //有效字段
    public static final String ENABLE = "enable";

    /**
     * 获取有效过滤条件
     */
    public static QFilter getEnableFilter() {
        // The enable field is compared with the string "1", not with a number.
        return new QFilter(ENABLE, "=", "1");
    }
    /**
     * 获取常用有效过滤条件
     */
    public static QFilter getCommonStatusFilter() {
        // Both conditions must hold: status equal to "C" and enable equal to "1".
        QFilter fs = new QFilter(STAUTS, "=", "C");
        fs.and(ENABLE, "=", "1");
        return fs;
    }
    
    /**
     * 根据指定字段集合构建成查询列，以逗号隔开
     * @param cols 字段集合
     * @return 逗号分隔的字段清单
     */
    public static String getSelectCols(List<String> cols) {
        // A null list gives null rather than an empty string, while an empty list gives "".
        if (cols == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int len = cols.size();
        // A comma goes before every element except the first, so ["id","name"] gives "id,name"
        // with no trailing comma.
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(cols.get(i));
        }
        return sb.toString();
    }

    /**
     * 根据指定字段数组构建成查询列，以逗号隔开
     * @param cols 字段数组
     * @return 逗号分隔的字段清单
     */
    public static String getSelectCols(String... cols) {
        // Same null rule as the List overload; calling with no arguments gives "".
        if (cols == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(cols[i]);
        }
        return sb.toString();
    }
    
    /**
     * 追加select列
     * @param exsistCols 现有cols
     * @param cols 传入待添加的cols
     * @return 最终cols字符串
     */
    public static String appendSelectCols(String exsistCols, String... cols) {
        // For example, ("id", "name", "qty") gives "id,name,qty"; an empty existing string returns
        // the new columns alone, which is null when cols is null.
        String selects = getSelectCols(cols);
        if (StringUtils.isEmpty(exsistCols)) {
            return selects;
        }
        if (StringUtils.isEmpty(selects)) {
            return exsistCols;
        }
        return exsistCols + "," + selects;
    }

    /**
     * 添加单个F7查询条件
     * @param evt F7事件对象
     * @param qFilter F7过滤条件对象
     */
    public static void addF7Filter(BeforeF7SelectEvent evt, QFilter qFilter) {
        getFilter(evt).setFilter(qFilter);
    }
    
    /**
     * 添加批量F7查询条件
     * @param evt F7事件对象
     * @param qFilters F7过滤条件对象集合
     */
    public static void addF7Filter(BeforeF7SelectEvent evt, List<QFilter> qFilters) {
        getFilter(evt).setQFilters(qFilters);
    }
    
    /**
     * 获取F7过滤对象
     * @param evt F7事件对象
     * @return 列表过滤参数
     */
    public static ListFilterParameter getFilter(BeforeF7SelectEvent evt) {
        // The cast assumes the F7 form shows a list; any other show parameter type throws
        // ClassCastException.
        return ((ListShowParameter)evt.getFormShowParameter()).getListFilterParameter();
    }

    /**
     * 获取元数据类型方法，通过多个类型进行匹配
     * @param types 单据类型
     * @return 元数据类型
     */
    public static QFilter getMetaTypeFs(String... types) {
        if(types != null) {
        	List<String> type = Arrays.asList(types);
            // Matches rows whose modeltype is any of the given types; an empty non-null array
            // still produces an in-filter over an empty list.
            return new QFilter("modeltype","in",type);
        }
        // A null array does not give an empty filter; it falls back to comparing "1" with 2.
        return new QFilter("1","=",2);
    }
}
