/*
 * Drives a mobile condition form that collects filters for a real-time inventory balance query. On
 * creation it reads the caller's custom parameters, caches them in the page cache, and fills the
 * filter fields from a serialized parent bill. The field mappings in InvQueryConfig decide which
 * parent fields feed which filter fields. After binding, only the mapped filter fields are shown.
 * Pressing "query" turns the field values, the cached extra filter and the warehouse isolation
 * scope into one QFilter. It then either returns the result to the result page that opened this
 * form or opens that page, and relays the page's return data to this form's own parent.
 */
package kd.scmc.msmob.plugin.form.baseset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.RefEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;
import kd.bos.util.CollectionUtils;
import kd.mpscmm.mscommon.business.helper.datactrl.DataCtrlSchemeResultHandle;
import kd.mpscmm.mscommon.business.helper.datactrl.InvBizDataCtrlHelper;
import kd.mpscmm.mscommon.business.helper.datactrl.WarehouseIsolateResultHandle;
import kd.scmc.msmob.business.helper.BaseDataFieldBizHelper;
import kd.scmc.msmob.business.helper.PermissionHelper;
import kd.scmc.msmob.business.helper.WareHouseIsolateHelper;
import kd.scmc.msmob.business.helper.WarehouseHelper;
import kd.scmc.msmob.common.consts.SCMCBaseBillMobConst;
import kd.scmc.msmob.common.utils.ArrayUtils;
import kd.scmc.msmob.common.utils.FormUtils;
import kd.scmc.msmob.common.utils.MetaUtils;
import kd.scmc.msmob.common.utils.PageUtils;
import kd.scmc.msmob.pojo.InvQueryConfig;
import kd.scmc.msmob.pojo.InvQueryFieldMappingRelation;

/**
 * 即时库存表再查询条件编辑页面插件
 *
 */
public class InvQueryConditionEditPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

	/**
	 * 实体对象数据
	 */
	protected DynamicObject entityData;

	/**
	 * Deserialized from the "invQueryConfig" custom parameter on first use by getInvQueryConfig
	 * and reused after that; read it through that getter, not directly.
	 */
	private InvQueryConfig invQueryConfig;

	/**
	 * Registers the click on the "query" control and F7 listeners on "location" and "warehouse",
	 * so click and beforeF7Select receive those events.
	 */
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		addClickListeners("query");
		FormUtils.addF7Listener(this, "location", "warehouse");
	}

	/**
	 * Lazily parses the JSON config string from the show parameters the first time it is needed.
	 * Every later call in this plugin instance returns the same object.
	 */
	public InvQueryConfig getInvQueryConfig() {
		if (invQueryConfig == null) {
			FormShowParameter formShowParameter = this.getView().getFormShowParameter();
			String invQueryConfigStr = (String) formShowParameter.getCustomParam("invQueryConfig");
			invQueryConfig = SerializationUtils.fromJsonString(invQueryConfigStr, InvQueryConfig.class);
		}
		return invQueryConfig;
	}

	/**
	 * Routes F7 opening to the matching filter builder by field name. The cast assumes the F7 for
	 * both fields opens as a list.
	 */
	@Override
	public void beforeF7Select(BeforeF7SelectEvent e) {
		String fieldKey = e.getProperty().getName();
		IDataModel bill = this.getModel();
		ListShowParameter showParameter = (ListShowParameter) e.getFormShowParameter();
		switch (fieldKey) {
		case "location":
			this.setLocationFilter(e, bill, showParameter);
			break;
		case "warehouse":
			this.setWarehouseFilter(e, showParameter);
			break;
		default:
			break;
		}
	}

	/**
	 * 仓位F7过滤
	 * 
	 * @param e
	 * @param bill
	 * @param showParameter
	 */
	protected void setLocationFilter(BeforeF7SelectEvent e, IDataModel bill, ListShowParameter showParameter) {
		// Locations can only be narrowed once a warehouse is chosen, so an empty warehouse shows
		// an error and cancels the F7.
		DynamicObject warehouse = (DynamicObject) bill.getValue("warehouse");
		if (warehouse == null) {
			this.getView().showErrorNotification(
					ResManager.loadKDString("请先选择仓库信息。", "QueryMaterialInvAccPlugin_4", "scmc-msmob-form"));
			e.setCancel(true);
		} else {
			// 只取仓库分录中的仓位
			DynamicObjectCollection locationDyc = warehouse.getDynamicObjectCollection("entryentity");
			// The lookup list is limited to the key set of a map built on location.id from the
			// warehouse's entry rows, so each location id appears once. For example, rows holding
			// locations 11, 11 and 12 yield the filter id in [11, 12].
			String locationKey = "location.id";
            Map<Object, List<DynamicObject>> locationIdMap = ArrayUtils
                    .getDynamicObjectsMap(locationKey, locationDyc.toArray(new DynamicObject[0]));
			QFilter locationFilter = new QFilter("id", "in", locationIdMap.keySet().toArray());
			showParameter.getListFilterParameter().setFilter(locationFilter);
		}
	}

	/**
	 * 方法描述：过滤仓库信息。
	 *
	 * @param e
	 * @param showParameter
	 */
	protected void setWarehouseFilter(BeforeF7SelectEvent e, ListShowParameter showParameter) {
		/**
		 * 取库存组织，根据权限数据方案区分结果集再取仓库
		 */
		DynamicObject org = (DynamicObject) this.getModel().getValue("org");
		// With an org chosen, only that org is used. Otherwise the candidate orgs come from the
		// JSON list in "HasPermissionAndStartedInvOrg", and an absent or empty string leaves the
		// list empty.
		List<Object> orgIds = new ArrayList<>();
		if (org == null) {
			// 有权限且已启用的库存组织列表
			String pkSet = (String) this.getView().getFormShowParameter().getCustomParams()
					.get("HasPermissionAndStartedInvOrg");
			orgIds = (pkSet == null || pkSet.isEmpty()) ? orgIds
					: SerializationUtils.fromJsonString(pkSet, List.class);
		} else {
			orgIds.add(org.getPkValue());
		}

		// buildIsolateList fills these two lists as output parameters, splitting the org ids into
		// orgs with warehouse isolation and orgs without it.
		List<Long> isolateOrgList = new ArrayList<>(orgIds.size());
		List<Long> notIsolateOrgList = new ArrayList<>(orgIds.size());
		List<Long> longOrgIds = getLongOrgIds(orgIds);
		WareHouseIsolateHelper.buildIsolateList(longOrgIds, isolateOrgList, notIsolateOrgList);

		List<Long> wareHouseIds = new ArrayList<>(16);
		// Only isolated orgs: just the warehouses the current user is allowed in those orgs.
		if (!isolateOrgList.isEmpty() && notIsolateOrgList.isEmpty()) {
			List<DynamicObject> warehouses = WareHouseIsolateHelper
					.getWarehouseByUserIdAndOrgId(UserServiceHelper.getCurrentUserId(), isolateOrgList, null);
			for (DynamicObject warehouse : warehouses) {
				wareHouseIds.add(warehouse.getLong("id"));
			}
		} else if (!isolateOrgList.isEmpty()) {// 同时存在
			List<Long> allWarehouse = WarehouseHelper.getAllWarehouse(new ArrayList<>(notIsolateOrgList));
			Set<Long> warehouseIdSet = new HashSet<>(allWarehouse);
			List<DynamicObject> warehouses = WareHouseIsolateHelper
					.getWarehouseByUserIdAndOrgId(UserServiceHelper.getCurrentUserId(), isolateOrgList, null);
			for (DynamicObject warehouse : warehouses) {
				warehouseIdSet.add(warehouse.getLong("id"));
			}
			wareHouseIds.addAll(warehouseIdSet);
		} else if (!notIsolateOrgList.isEmpty()) {
			// Only non-isolated orgs: every warehouse of those orgs is offered.
			wareHouseIds = WarehouseHelper.getAllWarehouse(new ArrayList<>(notIsolateOrgList));
		} else {// 都不存在
			// Reached when both lists come back empty, for example when no org is chosen and the
			// permitted-org parameter is missing; the raw org id list is passed as is.
			wareHouseIds = WarehouseHelper.getAllWarehouse(orgIds);
		}
		List<QFilter> filterList = new ArrayList<>(1);
		filterList.add(new QFilter("id", "in", wareHouseIds));
		// Replaces the list's QFilters with the single "id in" condition built above.
		showParameter.getListFilterParameter().setQFilters(filterList);
	}

	/**
	 * Normalizes org ids to Long. JSON deserialization can yield Integer for small numbers, so 100
	 * as an Integer becomes 100L, while values already boxed as Long are cast directly.
	 */
	private List<Long> getLongOrgIds(List<Object> orgIds) {
		List<Long> longOrgIds = new ArrayList<>(orgIds.size());
		if (orgIds.isEmpty()) {
			return longOrgIds;
		}
		for (Object orgId : orgIds) {
			if (orgId instanceof Integer) {// 反序列化后的组织ID可能是Integer，不能直接强转Long
				longOrgIds.add(Long.parseLong(orgId.toString()));
			} else {
				longOrgIds.add((Long) orgId);
			}
		}
		return longOrgIds;
	}

	/**
	 * Runs once when the form's data is created. It copies the caller's parameters into the page
	 * cache as strings, because later events such as query read them from there instead of the
	 * show parameters.
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		IFormView view = this.getView();
		IPageCache pageCache = this.getPageCache();
		FormShowParameter formShowParameter = view.getFormShowParameter();
		//判断浏览状态
		Boolean isEditable = (Boolean) formShowParameter.getCustomParam("isEditable");
		//判断原始条件来源是否来自于列表数据过滤。
		String srcFilterFrom = (String) formShowParameter.getCustomParam("srcFilterFrom");
		//判断查询的相关字段是否来自于单据体。
		String invQueryItemKey = (String) formShowParameter.getCustomParam("invQueryItemKey");

		/* 已选条件 */
		String expandQFilterObj = (String) formShowParameter.getCustomParam("expandQFilter");

		Boolean isSubEntry = (Boolean) formShowParameter.getCustomParam("isSubEntry");
		//父页面的表单标识
		String mobFormKeyOfMainPage = (String) formShowParameter.getCustomParam("mobFormKeyOfMainPage");
		//父页面当前行分录行标
		String currMainEntryRowIndex = (String) formShowParameter.getCustomParam("currMainEntryRowIndex");
		// An empty row index means no parent entry row was given, so mainIndex stays null and
		// row-based lookups are skipped later.
		Integer mainIndex = StringUtils.isEmpty(currMainEntryRowIndex) ? null : Integer.valueOf(currMainEntryRowIndex);
		Integer subIndex = null;
		// isSubEntry and isEditable are unboxed and stringified, so the caller must always supply
		// both flags.
		if (isSubEntry) {
			//子页面的表单标识
			String mobFormKeyOfSubPage = (String) formShowParameter.getCustomParam("mobFormKeyOfSubPage");
			//子页面当前行分录行标
			String currSubEntryRowIndex = (String) formShowParameter.getCustomParam("currSubEntryRowIndex");
			pageCache.put("mobFormKeyOfSubPage", mobFormKeyOfSubPage);
			// The sub-entry row index is parsed only for sub-entry calls; otherwise subIndex stays
			// null.
			subIndex = Integer.valueOf(currSubEntryRowIndex);
		}
		pageCache.put("expandQFilter", expandQFilterObj);
		pageCache.put("mobFormKeyOfMainPage", mobFormKeyOfMainPage);
		pageCache.put("currMainEntryRowIndex", currMainEntryRowIndex);
		pageCache.put("isSubEntry", isSubEntry.toString());
		pageCache.put("isEditable", isEditable.toString());
		pageCache.put("srcFilterFrom", srcFilterFrom);
		pageCache.put("invQueryItemKey", invQueryItemKey);
		//父页面实体主键
		String pcEntityKey = (String) formShowParameter.getCustomParam("pcEntityKey");
		//序列化的父页面数据。
		String pcEntityStr = (String) formShowParameter.getCustomParam("datasource");
		// The parent bill arrives serialized under "datasource" and is rebuilt with the metadata
		// of the entity named by "pcEntityKey". Only the first deserialized object is used as the
		// source for prefilling.
		MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(pcEntityKey);
        Object[] pcEntityCaches = DynamicObjectSerializeUtil.deserialize(pcEntityStr, dataEntityType);
		entityData = (DynamicObject) pcEntityCaches[0];
		setModelValue(mainIndex, subIndex);
	}

	/**
	 * For every mapping whose filter flag is set, copies the parent bill's value into the mapped
	 * filter field and refreshes that field on screen.
	 */
	private void setModelValue(Integer mainIndex, Integer subIndex) {
		// 如果实体对象数据为空，则无需赋值
		if (entityData == null) {
			return;
		}

		IDataModel model = this.getModel();
		IFormView view = this.getView();
		List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations = getInvQueryConfig()
				.getInvQueryFieldMappingRelations();
		for (InvQueryFieldMappingRelation fieldMappingRelation : invQueryFieldMappingRelations) {
			Boolean isFilter = fieldMappingRelation.getFilter();
			// Mappings not marked as filters are neither prefilled nor used in the query.
			if (!isFilter) {
				continue;
			}
			//即时库存表过滤字段Key
			String invFilterFieldKey = fieldMappingRelation.getInvFilterFieldKey();
			//浏览实体字段Key
			String pcFieldKey = fieldMappingRelation.getPcFieldKey();
			Object fieldValue = getFieldValue(entityData, pcFieldKey, mainIndex, subIndex);
			// The org check reads the model as it stands inside this loop, so the warehouse is
			// only checked against isolation if org was already set, by default or by an earlier
			// mapping.
			if ("warehouse".equals(invFilterFieldKey) && model.getValue("org") != null
					&& fieldValue != null) {
				DynamicObject org = (DynamicObject) model.getValue("org");
				DynamicObject warehouse = (DynamicObject) fieldValue;
				List<Long> orgIds = Collections.singletonList(org.getLong("id"));
				String pcEntityName = (String) this.getView().getFormShowParameter().getCustomParam("pcEntityKey");
				Set<Long> warehouseIds = InvBizDataCtrlHelper
						.buildLimitHelper(new DataCtrlSchemeResultHandle[] { new WarehouseIsolateResultHandle() })
						.getDataByUser(orgIds, pcEntityName, "billentry.warehouse");
				// 不为空且不包含的情况就为空
				if (CollectionUtils.isNotEmpty(warehouseIds) && !warehouseIds.contains(warehouse.getLong("id"))) {
					fieldValue = null;
				}
			}
			model.setValue(invFilterFieldKey, fieldValue);
			view.updateView(invFilterFieldKey);
		}

	}

	/**
	 * Finds where the parent field lives by looking up its last key segment in the bill type. For
	 * example, "billentry.material" is looked up as "material". The value is then read from the
	 * header, the current entry row or the current sub-entry row. An unknown property leaves the
	 * value null.
	 */
	private Object getFieldValue(DynamicObject entityData, String pcFieldKey, Integer mainIndex, Integer subIndex) {
		Object fieldValue = null;
		String barePcFieldKey = pcFieldKey.contains(".") ? pcFieldKey.substring(pcFieldKey.lastIndexOf(".") + 1)
				: pcFieldKey;
		//判断该字段的所在实体类是表头，单据体，还是分录
		IDataEntityProperty property = ((BillEntityType) entityData.getDynamicObjectType()).findProperty(barePcFieldKey);
		if (this.isHeadProp(property)) {
			// Header fields are read with the full key as configured.
			fieldValue = entityData.get(pcFieldKey);
		} else if (this.isSubEntryProp(property)) {
			String pcEntryKey;
			String pcSubEntryKey;

			// For a sub-entry field, the property's parent is the sub-entry type and its
			// grandparent is the entry type, which gives both collection keys.
			IDataEntityType parent = property.getParent();
			IDataEntityType entry = parent.getParent();
			pcEntryKey = entry.getName();
			pcSubEntryKey = parent.getName();

			fieldValue = getSubEntryFieldValue(entityData, pcEntryKey, pcSubEntryKey, pcFieldKey, mainIndex, subIndex);
		} else if (this.isEntryProp(property)) {
			String entryKey = property.getParent().getName();
			fieldValue = getEntryFieldValue(entityData, entryKey, pcFieldKey);
		}
		// Every branch, including an unresolved property, passes through dealWithFieldValue so
		// that special property types are converted.
		fieldValue = dealWithFieldValue(entityData, property, fieldValue, mainIndex, subIndex);
		return fieldValue;
	}

	/**
	 * 方法描述：对于特殊的字段，要特别处理。
	 *
	 * @param property
	 * @param fieldValue
	 * @return
	 */
	private Object dealWithFieldValue(DynamicObject entityData, IDataEntityProperty property, Object fieldValue,
			Integer mainIndex, Integer subIndex) {
		// Multi-select base data is converted by BaseDataFieldBizHelper. If the result is an
		// Object[], buildInvRealBalanceFilter turns it into an "in" condition.
		if (property instanceof MulBasedataProp) {
			fieldValue = BaseDataFieldBizHelper.getMultiBaseDataIdArr(fieldValue);
		} else if (fieldValue != null && property instanceof ItemClassProp) {
			IDataModel model = this.getModel();
			// A flexible base data field depends on a separate type field in the same row. Without
			// a row index that row cannot be found, so the value is returned unchanged.
			if (mainIndex == null) {// 未传入行标不做处理
				return fieldValue;
			}
			String baseDataTypeFieldKey = ((ItemClassProp) property).getTypePropName();
			IDataEntityType parent = property.getParent();
			String baseDataTypeFilterFieldKey;
			// Builds the full key of the type field, for example entry "billentry", sub-entry
			// "subentry" and type field "typefld" give "billentry.subentry.typefld". If a mapping
			// uses that key as its source, the type value is written straight into its filter
			// field.
			if (parent instanceof SubEntryType) {// 属于子单据体
				if (subIndex == null) {// 未传入子单据体行标不做处理
					return fieldValue;
				}
				String subEntryKey = parent.getName();
				String entryKey = parent.getParent().getName();
				DynamicObjectCollection entryRowColl = entityData.getDynamicObjectCollection(entryKey);
				DynamicObject entryRow = entryRowColl.get(mainIndex);
				DynamicObjectCollection subEntryRowColl = entryRow.getDynamicObjectCollection(subEntryKey);
				DynamicObject subEntryRow = subEntryRowColl.get(subIndex);
				Object baseDataTypeValue = subEntryRow.get(baseDataTypeFieldKey);
				StringBuilder fullBaseDataTypeKey = new StringBuilder();
				fullBaseDataTypeKey.append(entryKey).append('.').append(subEntryKey).append('.')
						.append(baseDataTypeFieldKey);
				baseDataTypeFilterFieldKey = getPcFieldKeyToInvFilterFieldKey(fullBaseDataTypeKey.toString());
				// An empty key means no mapping covers the type field, so nothing extra is
				// written.
				if (StringUtils.isEmpty(baseDataTypeFilterFieldKey)) {
					return fieldValue;
				}
				// This writes into the model as a side effect, in addition to returning the value.
				model.setValue(baseDataTypeFilterFieldKey, baseDataTypeValue);
			} else if (parent instanceof EntryType) {// 属于单据体
				String entryKey = parent.getName();
				DynamicObjectCollection entryRowColl = entityData.getDynamicObjectCollection(entryKey);
				DynamicObject entryRow = entryRowColl.get(mainIndex);
				Object baseDataTypeValue = entryRow.get(baseDataTypeFieldKey);
				StringBuilder fullBaseDataTypeKey = new StringBuilder();
				fullBaseDataTypeKey.append(entryKey).append('.').append(baseDataTypeFieldKey);
				baseDataTypeFilterFieldKey = getPcFieldKeyToInvFilterFieldKey(fullBaseDataTypeKey.toString());
				if (StringUtils.isEmpty(baseDataTypeFilterFieldKey)) {
					return fieldValue;
				}
				model.setValue(baseDataTypeFilterFieldKey, baseDataTypeValue);
			}
		} else if (fieldValue != null && property instanceof BasedataProp) {
			// When the referenced base data type has a "masterid" property that is itself base
			// data, the filter receives that master record instead of the referenced object.
			IDataEntityProperty masterIdProp = ((RefEntityType) ((DynamicObject) fieldValue).getDynamicObjectType())
					.findProperty("masterid");
			if (masterIdProp instanceof BasedataProp) {// 基础资料
				fieldValue = ((DynamicObject) fieldValue).get("masterid");

			}
		}
		return fieldValue;
	}

	/**
	 * Reverse lookup: returns the filter field of the first mapping whose source key matches
	 * exactly, or "" when none does. Callers treat "" as "not mapped".
	 */
	private String getPcFieldKeyToInvFilterFieldKey(String pcFieldKey) {
		List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations = getInvQueryConfig()
				.getInvQueryFieldMappingRelations();
		for (InvQueryFieldMappingRelation fieldMappingRelation : invQueryFieldMappingRelations) {
			if (pcFieldKey.equals(fieldMappingRelation.getPcFieldKey())) {
				return fieldMappingRelation.getInvFilterFieldKey();
			}
		}
		return "";

	}

	/**
	 * 表头字段
	 * 
	 * @param property
	 * @return
	 */
	private boolean isHeadProp(IDataEntityProperty property) {
		// A null property (field not found) is treated as not belonging to the header.
		return property == null ? false : property.getParent() instanceof MainEntityType;
	}

	/**
	 * 子单据体字段
	 * 
	 * @param property
	 * @return
	 */
	private boolean isSubEntryProp(IDataEntityProperty property) {
		return property == null ? false : property.getParent() instanceof SubEntryType;
	}
	
	private boolean isEntryProp(IDataEntityProperty property) {
		// Sub-entry properties are excluded first, so only fields directly on an entry take the
		// entry branch.
		return !this.isSubEntryProp(property) && property != null && property.getParent() instanceof EntryType;
	}

	/**
	 * Reads the entry row index from the page cache rather than a parameter, so it relies on
	 * afterCreateNewData having cached it first. A missing index yields null instead of an
	 * exception.
	 */
	private Object getEntryFieldValue(DynamicObject currEntityObject, String pcEntryKey, String pcEntryFieldKey) {
		IPageCache pageCache = getPageCache();
		String currMainEntryRowIndexStr = pageCache.get("currMainEntryRowIndex");
		if (currMainEntryRowIndexStr == null) {
			return null;
		}
		DynamicObjectCollection entryRowColl = currEntityObject.getDynamicObjectCollection(pcEntryKey);
		int currMainEntryRowIndex = Integer.parseInt(currMainEntryRowIndexStr);
		DynamicObject currEntryRow = entryRowColl.get(currMainEntryRowIndex);
		pcEntryFieldKey = pcEntryFieldKey.contains(".") ? pcEntryFieldKey.substring(pcEntryFieldKey.lastIndexOf(".") + 1)
				: pcEntryFieldKey;
		return currEntryRow.get(pcEntryFieldKey);
	}

	/**
	 * Both indexes are unboxed for the collection lookups, so a sub-entry field needs both a main
	 * and a sub row index. The field key is reduced to its last segment before reading the row.
	 */
	private Object getSubEntryFieldValue(DynamicObject currEntityObject, String pcEntryKey, String pcSubEntryKey,
			String pcSubEntryFieldKey, Integer mainIndex, Integer subIndex) {
		DynamicObjectCollection entryRowColl = currEntityObject.getDynamicObjectCollection(pcEntryKey);
		DynamicObject entryRow = entryRowColl.get(mainIndex);
		DynamicObjectCollection subEntryRowColl = entryRow.getDynamicObjectCollection(pcSubEntryKey);
		DynamicObject currSubEntryRow = subEntryRowColl.get(subIndex);
		pcSubEntryFieldKey = pcSubEntryFieldKey.contains(".")
				? pcSubEntryFieldKey.substring(pcSubEntryFieldKey.lastIndexOf(".") + 1) : pcSubEntryFieldKey;
		return currSubEntryRow.get(pcSubEntryFieldKey);
	}

	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		// Visibility is set after binding, when the model's fields are available to hide and show.
		this.setVisible();
	}

	/**
	 * First hides every model field. Then it groups the mapped filter fields by their filter flag
	 * and applies each group with one setVisible call. For example, material(true),
	 * warehouse(true) and lot(false) give shown [material, warehouse] and hidden [lot]. Fields in
	 * no mapping stay hidden.
	 */
	private void setVisible() {
		hideAllFilterKeys();
		IFormView view = this.getView();
		List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations = getInvQueryConfig()
				.getInvQueryFieldMappingRelations();
		Map<Boolean, List<String>> visibleToFilterFieldKeys = new HashMap<>(16);
		for (InvQueryFieldMappingRelation fieldMappingRelation : invQueryFieldMappingRelations) {
			Boolean isFilter = fieldMappingRelation.getFilter();
			String invFilterFieldKey = fieldMappingRelation.getInvFilterFieldKey();
			List<String> invFilterFieldKeys = visibleToFilterFieldKeys.get(isFilter);
			if (invFilterFieldKeys == null) {
				invFilterFieldKeys = new ArrayList<>(10);
			}
			invFilterFieldKeys.add(invFilterFieldKey);
			visibleToFilterFieldKeys.put(isFilter, invFilterFieldKeys);
		}
		for (Map.Entry<Boolean, List<String>> visibleToFieldKeyEntry : visibleToFilterFieldKeys.entrySet()) {
			Boolean isFilter = visibleToFieldKeyEntry.getKey();
			List<String> invFilterFieldKeys = visibleToFieldKeyEntry.getValue();
			view.setVisible(isFilter, invFilterFieldKeys.toArray(new String[invFilterFieldKeys.size()]));
		}
	}

	private void hideAllFilterKeys() {
		IDataModel model = this.getModel();
		IFormView view = this.getView();
		// Takes every field of the form's entity, not only mapped ones, so unmapped fields do not
		// appear.
		Set<String> invFilterFieldkeys = model.getDataEntityType().getAllFields().keySet();
		view.setVisible(Boolean.FALSE, invFilterFieldkeys.toArray(new String[invFilterFieldkeys.size()]));
	}

	@Override
	public void click(EventObject e) {
		super.click(e);
		Control control = (Control) e.getSource();
		String ctrlKey = control.getKey();
		switch (ctrlKey) {
		case "query":
			this.query();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the inventory filter, adds the cached extra conditions and the cached context, then
	 * hands everything to the result page.
	 */
	private void query() {
		IPageCache pageCache = this.getPageCache();
		//构造即时库存查询过滤条件
		QFilter qFilter = this.buildInvRealBalanceFilter();
		MobileFormShowParameter formShowParameter = new MobileFormShowParameter();
		Map<String, Object> customParams = formShowParameter.getCustomParams();

		String isEditableStr = pageCache.get("isEditable");
		String srcFilterFrom = pageCache.get("srcFilterFrom");
		String isSubEntryStr = pageCache.get("isSubEntry");
		String invQueryItemKey = pageCache.get("invQueryItemKey");
		// Flags missing from the cache default to false instead of failing on parse.
		Boolean isEditable = StringUtils.isEmpty(isEditableStr) ? Boolean.FALSE : Boolean.valueOf(isEditableStr);
		Boolean isSubEntry = StringUtils.isEmpty(isSubEntryStr) ? Boolean.FALSE : Boolean.valueOf(isSubEntryStr);

		customParams.put("isEditable", isEditable);

		String expandFilterObj = pageCache.get("expandQFilter");

		QFilter expandFilter = StringUtils.isNotEmpty(expandFilterObj) ? QFilter.fromSerializedString(expandFilterObj)
				: null;
		//将前面得到的过滤器与设置的扩展过滤器合并，区别在于，前面获取的是与即时库存的字段与条件的映射关系。这里是考虑到需要查询的字段可能不止是只有界面用户输入的，可能还会有其余字段才能确定的数据。
		qFilter = expandFilter == null ? qFilter : qFilter.and(expandFilter);
		customParams.put("filterCondition", qFilter.toSerializedString());
		customParams.put("srcFilterFrom", srcFilterFrom);
		customParams.put("isSubEntry", isSubEntry);
		customParams.put("invQueryItemKey", invQueryItemKey);
		//如果是从结果页面跳转到条件编辑页面的情况，就直接返回数据到结果页面
		String isFromResultPage = (String) this.getView().getFormShowParameter().getCustomParam("isFromResultPage");
		// When this editor was opened from the result page, the new parameters go back to that
		// page and this form closes, so no second result page is stacked.
		if ("true".equals(isFromResultPage)) {
			this.getView().returnDataToParent(customParams);
			this.getView().close();
		} else {
			CloseCallBack closeCallBack = new CloseCallBack(this, "queryOpCallBack");
			// In the opening path, the entity key, config and serialized bill are forwarded
			// unchanged from this form's own parameters together with the filter.
			customParams.put("pcEntityKey", this.getView().getFormShowParameter().getCustomParam("pcEntityKey"));
			customParams.put("invQueryConfig", this.getView().getFormShowParameter().getCustomParam("invQueryConfig"));
			customParams.put("datasource", this.getView().getFormShowParameter().getCustomParam("datasource"));
			showInvQueryResultList(customParams, closeCallBack);
		}
	}

	/**
	 * 描述：弹出即时库存查询结果列表
	 *
	 * @param customParams
	 * @param closeCallBack
	 */
	private void showInvQueryResultList(Map<String, Object> customParams, CloseCallBack closeCallBack) {
		IDataModel model = this.getModel();
		IFormView currentView = this.getView();
		DynamicObject org = (DynamicObject) model.getValue("org");
		//判断用户是否有即时库存的权限。
		if (org != null) {
			Long orgId = Long.valueOf(org.getPkValue().toString());
			boolean hasViewPermission = PermissionHelper.checkPermission(orgId,
					MetaUtils.getPcAppId("im_inv_realbalance"),
					"im_inv_realbalance",
					"47150e89000000ac");
			//是否来自条件编辑页，目前用于判断即时库存查询结果页是被谁调用的
			customParams.put(InvQueryResultListPlugin.FORM_PARAMETER_FROM_CONDITION, true);
			if (hasViewPermission) {
				PageUtils.showFormPage(currentView, "msmob_invqueryresult", customParams,
						closeCallBack);
			} else {
				String errMsg = ResManager.loadKDString("您没有即时库存余额表的查询权限，请检查。", "InvQueryConditionEditPlugin_INVQUERY_PERMVIEW",
						"scmc-msmob-form");
				currentView.showErrorNotification(errMsg);
			}
		}
	}

	/**
	 * 构造即时库存查询过滤条件
	 *
	 * @return
	 */
	private QFilter buildInvRealBalanceFilter() {
		IDataModel model = this.getModel();
		//查询实体与字段关系列表
		List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations = getInvQueryConfig()
				.getInvQueryFieldMappingRelations();
		// Seeds the filter with a fixed condition, and each entered value is ANDed onto it. With
		// no values entered, only the seed and any warehouse scope remain.
		QFilter invRealBalanceFilter = new QFilter("1", "=", SCMCBaseBillMobConst.IDENT_EQ_VAL);
		for (InvQueryFieldMappingRelation invQueryFieldMapping : invQueryFieldMappingRelations) {
			Boolean isFilter = invQueryFieldMapping.getFilter();
			if (!isFilter) {
				continue;
			}
			String invRealBalFieldkey = invQueryFieldMapping.getRealBalFieldKey();
			String invFilterFieldKey = invQueryFieldMapping.getInvFilterFieldKey();
			Object fieldValue = model.getValue(invFilterFieldKey);
			// Empty inputs (null or empty string) add no condition, so clearing a field removes
			// its restriction.
			if (fieldValue == null || "".equals(fieldValue)) {
				// 未录入条件的，跳过
				continue;
			} else if (fieldValue instanceof DynamicObject) {
				// Base data values are matched by id on the balance field. For example, a material
				// with id 123 mapped to "material" becomes material.id = 123.
				Long id = ((DynamicObject) fieldValue).getLong("id");
				StringBuilder newFieldKey = new StringBuilder();
				newFieldKey.append(invRealBalFieldkey).append('.').append("id");
				invRealBalanceFilter.and(newFieldKey.toString(), "=", id);
			} else if (fieldValue instanceof Object[]) {
				// Arrays, such as converted multi-select values, become an "in" condition.
				invRealBalanceFilter.and(invRealBalFieldkey, "in", fieldValue);
			} else {
				invRealBalanceFilter.and(invRealBalFieldkey, "=", fieldValue);
			}

		}
		// With an org chosen, results are limited to the warehouses the user may see in that org.
		// An empty permitted set adds no warehouse restriction.
		if (model.getValue("org") != null) {
			DynamicObject org = (DynamicObject) model.getValue("org");
			List<Long> orgIds = Collections.singletonList(org.getLong("id"));
			String pcEntityName = (String) this.getView().getFormShowParameter().getCustomParam("pcEntityKey");
			Set<Long> warehouseIds = InvBizDataCtrlHelper
					.buildLimitHelper(new DataCtrlSchemeResultHandle[] { new WarehouseIsolateResultHandle() })
					.getDataByUser(orgIds, pcEntityName, "billentry.warehouse");
			if (CollectionUtils.isNotEmpty(warehouseIds)) {
				invRealBalanceFilter.and("warehouse.id", "in", warehouseIds);
			}
		}
		return invRealBalanceFilter;
	}

	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		super.propertyChanged(e);
		String fieldKey = e.getProperty().getName();
		switch (fieldKey) {
		case "material":
			this.materialChanged();
			break;
		case "warehouse":
			this.warehouseChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * The location F7 is limited to the selected warehouse's locations, so a location kept from
	 * another warehouse would no longer fit.
	 */
	private void warehouseChanged() {
		this.getModel().setValue("location", null);
	}

	/**
	 * An auxiliary property value belongs to a specific material, so it is cleared whenever the
	 * material changes.
	 */
	private void materialChanged() {
		IDataModel model = this.getModel();
		model.setValue("auxpty", null);
	}

	@Override
	public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
		super.closedCallBack(closedCallBackEvent);
		String actionId = closedCallBackEvent.getActionId();
		Object returnData = closedCallBackEvent.getReturnData();
		// A result page closed without return data is ignored, and this form stays open.
		if (returnData == null) {
			return;
		}
		switch (actionId) {
		case "queryOpCallBack":
			queryOpCallBack(returnData);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the result page's data up to this form's own parent and closes, so the whole chain
	 * returns to the original caller.
	 */
	private void queryOpCallBack(Object returnData) {
		IFormView view = this.getView();
		view.returnDataToParent(returnData);
		view.close();
	}
}
