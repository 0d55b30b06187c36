package kd.scmc.msmob.service.mservice.baseset;

import kd.scmc.msmob.pojo.DataSourceConfig;

/**
 * 移动表单数据源配置服务
 */
public interface IDataSourceConfigService {

	/**
	 * 获取移动表单绑定的数据源配置
	 *
	 * @param mobBillOrMenu 移动端单据或者菜单标识
	 * @return 数据源配置，未绑定时为null
	 */
	DataSourceConfig getDataSourceConfig(String mobBillOrMenu);
}
