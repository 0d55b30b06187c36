/*
 * Loads the PC bill records behind a mobile bill or menu key. Each public call first resolves a
 * data source config, unless the caller supplies one, and requires its field mapping to be
 * non-empty. From that mapping and the caller's FilterConstructor it builds a comma-separated
 * select list, a QFilter and an order-by string. It then queries the PC entity, with permission
 * checks under an app id or without them. loadData returns at most the configured row limit, while
 * loadDataPage also counts the matching rows and returns one page. The shorter overloads pass null
 * for the app id and config, and ORM failures go through handleException before being rethrown.
 */
package kd.scmc.msmob.service.mservice.mobdata.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.ORMException;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.QFilterHint;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.scmc.msmob.business.helper.MobileBusinessDataServiceHelper;
import kd.scmc.msmob.common.consts.DateRange;
import kd.scmc.msmob.common.consts.FilterConstructor;
import kd.scmc.msmob.common.consts.SearchConstructor;
import kd.scmc.msmob.common.enums.BillSortType;
import kd.scmc.msmob.pojo.DataSourceConfig;
import kd.scmc.msmob.pojo.FilterCondition;
import kd.scmc.msmob.pojo.PropertyNode;
import kd.scmc.msmob.service.mservice.baseset.IDataSourceConfigService;
import kd.scmc.msmob.service.mservice.baseset.impl.DataSourceConfigServiceImpl;
import kd.scmc.msmob.service.mservice.mobdata.IMobDataService;
import kd.scmc.msmob.service.mservice.mobdata.PageRequest;
import kd.scmc.msmob.service.mservice.mobdata.PageResult;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 移动端单据数据加载实现<br>
 * 注意：未传递app_id时，取移动端表单所属应用加载数据。
 */
public class MobDataServiceImpl implements IMobDataService {

	private static final Log log = LogFactory.getLog(MobDataServiceImpl.class);

	/**
	 * Fallback row limit, used whenever the mob_loaddata_pagesize parameter is missing, blank, not
	 * positive or unreadable.
	 */
	public static final int DEFAULT_SIZE = 100;

	/**
	 * Reads the row limit from the cached msbd_dbparam record whose key is mob_loaddata_pagesize.
	 * For example, a value of "50" gives 50, while "0", "-3", an empty value or no record all give
	 * 100. A non-numeric value such as "abc" makes parseInt throw, and the catch block also
	 * returns 100. The method never fails, so callers need no error handling.
	 */
	private static int getPageSize() {
		try {
			QFilter qFilter = new QFilter("key", "=", "mob_loaddata_pagesize");
			DynamicObject dbParam = BusinessDataServiceHelper.loadSingleFromCache("msbd_dbparam", qFilter.toArray());
			if (dbParam == null) {
				return DEFAULT_SIZE;
			} else {
				String value = dbParam.getString("value");
				if (value == null || value.isEmpty()) {
					return DEFAULT_SIZE;
				} else {
					int pageSize = Integer.parseInt(value);
					if (pageSize <= 0) {
						return DEFAULT_SIZE;
					} else {
						return pageSize;
					}
				}
			}
		} catch (Exception e) {
			log.error("加载后台参数 mob_loaddata_pagesize 失败", e);
			return DEFAULT_SIZE;
		}
	}

	@Override
	public DynamicObject[] loadData(String mobBillOrMenu, FilterConstructor filterConstructor) {
		// Passing a null config makes the full overload look it up from mobBillOrMenu.
		return loadData(mobBillOrMenu, filterConstructor, null);
	}

	@Override
	public DynamicObject[] loadData(String mobBillOrMenu, FilterConstructor filterConstructor,
			DataSourceConfig dataSourceConfig) {
		return loadData(null, mobBillOrMenu, filterConstructor, dataSourceConfig);
	}

	@Override
	public DynamicObject[] loadData(String appId, String mobBillOrMenu, FilterConstructor filterConstructor,
			DataSourceConfig dataSourceConfig) {
		// A null FilterConstructor is replaced by an empty one so the builders below can call its
		// getters without null checks.
		if (filterConstructor == null) {
			log.info("参数“filterConstructor”为null");
			filterConstructor = new FilterConstructor();
		}
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "loadData")) {
			
			log.info("参数“filterConstructor”: 搜索内容“{}”，过滤内容“{}”，排序内容“{}”", filterConstructor.getSearch(),
					filterConstructor.getFilters(), filterConstructor.getSort());
			// 获取单据转换关系
			if (dataSourceConfig == null) {
				// A caller that already holds the config passes it in to skip this lookup.
				// Otherwise getDataSourceConfig throws a KDBizException when the form has no bound
				// data source.
				dataSourceConfig = this.getDataSourceConfig(mobBillOrMenu);
			}
			// 查询字段
			Map<String, PropertyNode> fieldMapping = this.getFieldMapping(dataSourceConfig);
			Collection<PropertyNode> pcFieldPropNodes = fieldMapping.values();

			String selectFields = createSelectFields(pcFieldPropNodes);
			QFilter qFilter = createFilter(fieldMapping, filterConstructor);
			String orderBy = createOrderBy(filterConstructor);
			// The configured limit caps the number of rows this non-paged load returns.
			int pageSize = getPageSize();
			log.info("参数“load”: 搜索key“{}”，搜索字段“{}”，过滤条件“{}”，排序“{}”，查询条数“{}”", dataSourceConfig.getPcEntityKey(),
					selectFields, ArrayUtils.toString(qFilter.toArray()), orderBy, pageSize);

			// The app id is only used by the permission-checked load. When it is blank, it is
			// taken from the entity type of the mobile form named in the config.
			if (StringUtils.isBlank(appId)) {
				appId = MetadataServiceHelper.getDataEntityType(dataSourceConfig.getMobFormKey()).getAppId();
			}

			return filterConstructor.isLoadWithPermission()
					? BusinessDataServiceHelper.loadWithPermission(dataSourceConfig.getPcEntityKey(), selectFields,
							qFilter.toArray(), orderBy, pageSize, appId)
					: BusinessDataServiceHelper.load(dataSourceConfig.getPcEntityKey(), selectFields, qFilter.toArray(),
							orderBy, pageSize);
		} catch (ORMException ormException) {
			// handleException either replaces the error with a business exception or returns. In
			// the second case the original ORMException is rethrown unchanged.
			handleException(ormException);
			throw ormException;
		}
	}

	/**
	 * Logs every ORM failure. Only the error code "excessiveInParameters", raised when an IN list
	 * has too many values, is turned into a localized KDBizException asking the user to narrow the
	 * query. A missing error code or any other code returns, and the caller then rethrows the
	 * original exception.
	 */
	private static void handleException(ORMException ormException) {
		log.warn(ormException);

		ErrorCode errorCode = ormException.getErrorCode();
		if (errorCode == null) {
			return;
		}
		String code = errorCode.getCode();
		if ("excessiveInParameters".equals(code)) {
			String errMsg = ResManager.loadKDString("查询数据范围过大，请尝试缩小查询范围。", "MobDataServiceImpl_in_too_big",
					"scmc-msmob-form");
			throw new KDBizException(errMsg);
		}

	}

	@Override
	public PageResult loadDataPage(String appId, String mobBillOrMenu, FilterConstructor filterConstructor,
			DataSourceConfig dataSourceConfig, PageRequest page) {
		int pageIndex = page.getPageIndex();
		// The requested page size never exceeds the configured limit. For example, a request for
		// 200 with a limit of 100 loads 100 rows per page.
		int pageSize = Math.min(page.getPageSize(), getPageSize());
		int dataCount;
		DynamicObject[] dynamicObjects;
		
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "loadDataPage")) {
			// 获取单据转换关系
			if (dataSourceConfig == null) {
				dataSourceConfig = this.getDataSourceConfig(mobBillOrMenu);
			}
			// 查询字段
			Map<String, PropertyNode> fieldMapping = this.getFieldMapping(dataSourceConfig);
			Collection<PropertyNode> pcFieldPropNodes = fieldMapping.values();

			String selectFields = createSelectFields(pcFieldPropNodes);
			QFilter qFilter = createFilter(fieldMapping, filterConstructor);
			String orderBy = createOrderBy(filterConstructor);
			log.info("参数“loadDataPage”: 搜索key“{}”，搜索字段“{}”，过滤条件“{}”，排序“{}””", dataSourceConfig.getPcEntityKey(),
					selectFields, ArrayUtils.toString(qFilter.toArray()), orderBy);

			if (StringUtils.isBlank(appId)) {
				appId = MetadataServiceHelper.getDataEntityType(dataSourceConfig.getMobFormKey()).getAppId();
			}
			
			// The count and the page load use the same filter array, so the count matches the data
			// being paged. The permission branch runs both calls under the resolved app id.
			if (filterConstructor.isLoadWithPermission()) {
				dataCount = MobileBusinessDataServiceHelper
						.countWithPermission(dataSourceConfig.getPcEntityKey(), qFilter.toArray(), appId);
				dynamicObjects = MobileBusinessDataServiceHelper
						.loadWithPermission(dataSourceConfig.getPcEntityKey(), selectFields, qFilter.toArray(), orderBy,
								pageIndex, pageSize, appId);
			} else {
				dataCount = MobileBusinessDataServiceHelper.count(dataSourceConfig.getPcEntityKey(), qFilter.toArray());
				dynamicObjects = BusinessDataServiceHelper.load(dataSourceConfig.getPcEntityKey(), selectFields,
						qFilter.toArray(), orderBy, pageIndex, pageSize);
			}
		} catch (ORMException ormException) {
			handleException(ormException);
			throw ormException;
		}

		PageResult pageResult = new PageResult();
		pageResult.setData(dynamicObjects);
		// The reported count is the total number of matches capped at the configured limit. With
		// 350 matches and a limit of 100, the count is 100.
		pageResult.setCount(Math.min(dataCount, getPageSize()));
		pageResult.setPageRequest(page);
		return pageResult;
	}

	@Override
	public PageResult loadDataPage(String mobBillOrMenu, FilterConstructor filterConstructor,
			DataSourceConfig dataSourceConfig, PageRequest page) {
		// A null app id makes the full overload derive it from the mobile form.
		return loadDataPage(null, mobBillOrMenu, filterConstructor, dataSourceConfig, page);
	}

	/**
	 * 获取移动端与PC端转换关系<br>
	 */
	private DataSourceConfig getDataSourceConfig(String mobBillOrMenu) {
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "getDataSourceConfig")) {
			if (log.isDebugEnabled()) {
				log.debug("执行方法“getDataSourceConfig”操作mobBill“{}”", mobBillOrMenu);
			}
			IDataSourceConfigService dataSourceConfigService = this.getDataSourceConfigService();
			// Looks up the mobile-to-PC config through the lazily created service, so the service
			// is only built on first use.
			DataSourceConfig dataSourceConfig = dataSourceConfigService.getDataSourceConfig(mobBillOrMenu);
			if (dataSourceConfig == null) {
				// 该单据未绑定数据源，将获取不到数据。
				String errMsg = ResManager.loadKDString("该表单未绑定数据源，将获取不到数据。", "MobDataServiceImpl_2",
						"scmc-msmob-form");
				log.info("执行方法“getDataSourceConfig”dataSourceConfig 为null“{}”", mobBillOrMenu);
				throw new KDBizException(errMsg);
			}
			log.info("执行方法“getDataSourceConfig”结束,获取dataSourceConfig 移动表名称“{}”，pc表名称“{}”，映射字段数量“{}”",
					dataSourceConfig.getMobFormKey(), dataSourceConfig.getPcEntityKey(),
					dataSourceConfig.getFieldMapping());
			return dataSourceConfig;
		}
	}

	/**
	 * 获取字段映射关系，此方法不会返回null
	 */
	private Map<String, PropertyNode> getFieldMapping(DataSourceConfig config) {
		// An empty mapping is rejected as well as a null one, because an empty mapping would
		// produce an empty select list and no field filters.
		Map<String, PropertyNode> fieldMapping = config.getFieldMapping();
		if (fieldMapping == null || fieldMapping.isEmpty()) {
			String errMsg = ResManager.loadKDString("字段映射无数据，请检查当前单据的映射配置。", "MobDataServiceImpl_1",
					"scmc-msmob-form");
			throw new KDBizException(errMsg);
		} else {
			return fieldMapping;
		}
	}

	/**
	 * 创建搜索字段
	 */
	private String createSelectFields(Collection<PropertyNode> pcFieldPropNodes) {
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "createSelectFields")) {
			List<String> fieldKeys = new ArrayList<>(pcFieldPropNodes.size());
			for (PropertyNode propertyNode : pcFieldPropNodes) {
				this.addEntityTypeField(propertyNode, fieldKeys);
			}
			return fieldKeys.stream().collect(Collectors.joining(","));
		}
	}

	/**
	 * 递归查询上级节点，直到上级节点为单据、实体或子分录类型，对应的字段作为搜索字段<br>
	 */
	private void addEntityTypeField(PropertyNode propertyNode, List<String> fieldKeys) {
		PropertyNode parentNode = propertyNode.getParentNode();
		if (parentNode.getType() instanceof MainEntityType) {
			fieldKeys.add(propertyNode.getFieldKey());
		} else if (parentNode.getType() instanceof EntityType) {
			fieldKeys.add(propertyNode.getFieldKey());
		} else if (parentNode.getType() instanceof SubEntryType) {
			fieldKeys.add(propertyNode.getFieldKey());
		} else {
			this.addEntityTypeField(parentNode, fieldKeys);
		}
	}

	/**
	 * 过滤字段
	 */
	private QFilter createFilter(Map<String, PropertyNode> fieldMapping, FilterConstructor filterConstructor) {
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "createFilter")) {
			// An always-true "1 = 1" base filter gives the search and condition filters something
			// to and() onto, and it is all that is returned when nothing else applies.
			QFilter qFilter = new QFilter("1", "=", 1);
			SearchConstructor search = filterConstructor.getSearch();

			// Search text runs a full-text contains match across the search constructor's listed
			// fields. Empty text adds nothing.
			if (search != null && !StringUtils.isEmpty(search.getSearchText())) {
				List<String> fields = search.getFields();
				QFilter fLikeFilter = QFilter.ftlike(search.getSearchText(), fields.toArray(new String[0]));
				fLikeFilter.setQFilterHint(QFilterHint.FTLIKE_CONTAINS);
				qFilter.and(fLikeFilter);
			}

			List<FilterCondition> filters = filterConstructor.getFilters();

			// With no filter list, only the base and search parts are returned.
			if (filters == null) {
				return qFilter;
			}

			for (FilterCondition condition : filters) {
				// A condition that is not a system filter carries its own ready-made QFilter,
				// which is added as is.
				if (!condition.sysFilter()) {
					qFilter.and(condition.getFilter());
				} else {
					// A system filter's key is a mobile field name, so it is translated to the PC
					// field through the mapping. Conditions with a null value or an unmapped key
					// are silently skipped.
					PropertyNode propertyNode = fieldMapping.get(condition.getFilterKey());
					if (condition.getFilterValue() == null || propertyNode == null) {
						continue;
					}
					this.createFieldFilter(qFilter, condition, propertyNode.getFieldKey());
				}
			}

			log.info("执行方法“createSelectFields”结束filterConstructor“{}”", qFilter.toArray().length);
			return qFilter;
		}
	}

	/**
	 * 创建特殊类型字段值过滤器<br>
	 * 如包含多选、单选、辅助资料的字段<br>
	 * 注意：如果需要扩充特殊字段搜索，需要在此处添加相应的过滤代码<br>
	 */
	private void createFieldFilter(QFilter qFilter, FilterCondition condition, String field) {
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "createFieldFilter")) {
			// A multi-select basedata value is a collection of rows. The name of each row's
			// fbasedataid object is collected, skipping empty references, and the filter becomes
			// field.name in those names. For example, rows naming A and B give field.name in [A,
			// B].
			if (condition.getFilterValue() instanceof DynamicObjectCollection) {
				DynamicObjectCollection value = (DynamicObjectCollection) condition.getFilterValue();
				ArrayList<String> bizTypeNames = new ArrayList<>(value.size());
				for (DynamicObject dynamicObject : value) {
					DynamicObject bizType = dynamicObject.getDynamicObject("fbasedataid");
					if (bizType == null) {
						continue;
					}
					String bizTypeName = bizType.getString("name");
					bizTypeNames.add(bizTypeName);
				}
				qFilter.and(field + ".name", "in", bizTypeNames);
			} else if (condition.getFilterValue() instanceof DateRange) {
				// 时间区间
				DateRange dateRange = (DateRange) condition.getFilterValue();

				// Both date bounds are inclusive and are always added, even when a bound is null.
				qFilter.and(new QFilter(field, ">=", dateRange.getStartDate()));
				qFilter.and(new QFilter(field, "<=", dateRange.getEndDate()));
			} else if (condition.getFilterValue() instanceof String[]) {
				// 多选项
				String[] value = (String[]) condition.getFilterValue();
				// Empty entries in a multi-select value are dropped before the IN filter is built.
				// For example, ["1", "", "3"] becomes field in ["1", "3"].
				ArrayList<String> mulComboList = new ArrayList<>(value.length);
				for (String mulCombo : value) {
					if (!StringUtils.isEmpty(mulCombo)) {
						mulComboList.add(mulCombo);
					}
				}
				qFilter.and(field, "in", mulComboList);
			} else {
				// Any other value is compared for equality by its string form, so numbers and
				// enums match on their text.
				qFilter.and(new QFilter(field, "=", condition.getFilterValue().toString()));
			}
		}
	}

	/**
	 * 创建排序规则
	 */
	private String createOrderBy(FilterConstructor filterConstructor) {

		// Turns the sort map into "field type" pairs, skipping null keys. The pair order follows
		// the map's own iteration order. The fields are PC field names, not mobile keys.
		try (TraceSpan span = Tracer.create("MobDataServiceImpl", "createOrderBy")) {
			if (log.isDebugEnabled()) {
				log.debug("执行方法“createOrderBy”filterConstructor“{}”", filterConstructor);
			}

			StringBuilder orderBySb = new StringBuilder();
			String orderByStr = null;

			Map<String, BillSortType> sort = filterConstructor.getSort();
			if (sort != null && !sort.isEmpty()) {
				for (Map.Entry<String, BillSortType> m : sort.entrySet()) {
					String field = m.getKey();
					if (field == null) {
						continue;
					}
					orderBySb.append(field).append(' ').append(m.getValue()).append(',');
				}
				// Drops the trailing comma, so two sort entries become "field1 type1,field2
				// type2". A null or empty sort map, or one with only null keys, leaves the result
				// null, which means no ordering is applied.
				if (orderBySb.length() > 0) {
					orderByStr = orderBySb.toString().substring(0, orderBySb.length() - 1);
				}
			}

			log.info("执行方法“createOrderBy”结束substring“{}”", orderByStr);

			return orderByStr;
		}
	}

	/**
	 * The config service is created on first use by getDataSourceConfigService and then reused by
	 * later lookups on the same instance.
	 */
	private IDataSourceConfigService dataSourceConfigService;

	private IDataSourceConfigService getDataSourceConfigService() {
		if (dataSourceConfigService == null) {
			dataSourceConfigService = new DataSourceConfigServiceImpl();
		}
		return dataSourceConfigService;
	}

}
