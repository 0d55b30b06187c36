package kd.scmc.msmob.service.mservice.mobdata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scmc.msmob.common.consts.FilterConstructor;
import kd.scmc.msmob.pojo.DataSourceConfig;

/**
 * 移动端单据数据接口<br>
 * 注意：sort参数中的字段为PC单的字段<br>
 * 注意：filters参数中的过滤key是移动端字段<br>
 * 所有返回的移动单查询数据为PC单数据，由调用方自己处理映射到移动端<br>
 */
public interface IMobDataService {
	/**
     * 加载移动端单据对应的PC单数据
     * 
     * @param mobBillOrMenu 移动端单据（1级移动单）或者菜单标识
     * @param filterConstructor 搜索、过滤、排序参数{@link FilterConstructor}
     * @return PC单的数据
     */
    DynamicObject[] loadData(String mobBillOrMenu, FilterConstructor filterConstructor);

    /**
     * 加载移动端单据对应的PC单数据
     *
     * @param appId 应用，为空时取移动端表单所属应用
     * @param mobBillOrMenu 移动端单据或者菜单标识
     * @param filterConstructor 搜索、过滤、排序参数
     * @param dataSourceConfig 避免每次都重新获取，这里传递进来，为null 会自动获取
     * @return PC单的数据
     */
    DynamicObject[] loadData(String appId, String mobBillOrMenu, FilterConstructor filterConstructor,
            DataSourceConfig dataSourceConfig);

    /**
     * 加载移动端单据对应的PC单数据
     * 
     * @param mobBillOrMenu 移动端单据或者菜单标识
     * @param filterConstructor 搜索、过滤、排序参数
     * @param dataSourceConfig 避免每次都重新获取，这里传递进来，为null 会自动获取
     * @return PC单的数据
     */
    DynamicObject[] loadData(String mobBillOrMenu, FilterConstructor filterConstructor,
            DataSourceConfig dataSourceConfig);

    /**
     * <br>
     * 移动端单据数据分页加载<br>
     * 注意：<br>
     * 1.sort参数中的字段为pc单的字段<br>
     * 2.filters参数中的过滤key是移动端字段<br>
     *
     * @param appId 应用
     * @param mobBillOrMenu 移动端单据（一级移动单）或者菜单标识
     * @param filterConstructor 单据过滤构造
     * @param dataSourceConfig 避免每次都重新获取，这里传递进来，为null 会自动获取
     * @param page 分页参数
     * @return pc单数据及数据量
     */
    PageResult loadDataPage(String appId, String mobBillOrMenu, FilterConstructor filterConstructor,
            DataSourceConfig dataSourceConfig, PageRequest page);

    /**
     * 移动端单据数据分页加载<br>
     * 注意：<br>
     * 1.sort参数中的字段为PC单的字段<br>
     * 2.filters参数中的过滤key是移动端字段<br>
     *
     * @param mobBillOrMenu 移动端单据或者菜单标识
     * @param filterConstructor 单据过滤构造
     * @param dataSourceConfig 避免每次都重新获取，这里传递进来，为null 会自动获取
     * @param page 分页参数
     * @return pc单数据及数据量
     */
    PageResult loadDataPage(String mobBillOrMenu, FilterConstructor filterConstructor,
            DataSourceConfig dataSourceConfig, PageRequest page);
}
