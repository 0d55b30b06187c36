/*
 * Parameters for loading mobile bill data: a search, a list of filter conditions, a sort map, and
 * a flag for permission-limited loading. It is a plain holder, so every field stays null, or false
 * for the flag, until set.
 */
package kd.scmc.msmob.common.consts;

import java.util.List;
import java.util.Map;

import kd.scmc.msmob.common.enums.BillSortType;
import kd.scmc.msmob.pojo.FilterCondition;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动端单据数据加载参数：搜索、过滤、排序及是否按权限加载
 */
@SdkPublic
public class FilterConstructor {

    /**
     * 搜索
     */
    private SearchConstructor search;

    /**
     * 过滤条件，系统条件的key是移动端字段
     */
    private List<FilterCondition> filters;

    /**
     * 排序，key是PC单字段
     */
    private Map<String, BillSortType> sort;

    /**
     * 是否按当前用户的权限加载
     */
    private boolean loadWithPermission;

    /**
     * Null until set; callers must handle a missing search.
     */
    public SearchConstructor getSearch() {
        return search;
    }

    public void setSearch(SearchConstructor search) {
        this.search = search;
    }

    /**
     * May be null or empty; the list is stored as passed, not copied.
     */
    public List<FilterCondition> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterCondition> filters) {
        this.filters = filters;
    }

    public Map<String, BillSortType> getSort() {
        return sort;
    }

    public void setSort(Map<String, BillSortType> sort) {
        this.sort = sort;
    }

    /**
     * Defaults to false, so data loads without the permission limit unless this is set.
     */
    public boolean isLoadWithPermission() {
        return loadWithPermission;
    }

    public void setLoadWithPermission(boolean loadWithPermission) {
        this.loadWithPermission = loadWithPermission;
    }
}
