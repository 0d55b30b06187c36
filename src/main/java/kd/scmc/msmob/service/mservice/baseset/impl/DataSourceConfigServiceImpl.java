/*
 * Loads the binding between a mobile form or menu key and a PC entity from msmob_datasource, and
 * turns each mapped PC field path into a tree of property nodes. getDataSourceConfig reads the
 * binding through the cache loader and builds a root node typed by the PC entity's metadata. It
 * then calls getNode once per entry row. All calls share one path-keyed node map, so rows with a
 * common path prefix reuse the same parent nodes. The result pairs each mobile field key with the
 * node at the end of its PC path.
 */
package kd.scmc.msmob.service.mservice.baseset.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.scmc.msmob.pojo.DataSourceConfig;
import kd.scmc.msmob.pojo.PropertyNode;
import kd.scmc.msmob.service.mservice.baseset.IDataSourceConfigService;

/**
 * 移动表单数据源配置服务实现，配置存于“msmob_datasource”
 */
public class DataSourceConfigServiceImpl implements IDataSourceConfigService {

	public static final String DATASOURCE_ENTITY = "msmob_datasource";

	@Override
	public DataSourceConfig getDataSourceConfig(String mobBillOrMenu) {
		DynamicObject binding = BusinessDataServiceHelper.loadSingleFromCache(DATASOURCE_ENTITY,
				new QFilter("mobformkey", "=", mobBillOrMenu).toArray());
		// No binding row means the form is unbound, and the caller gets null instead of a config.
		if (binding == null) {
			return null;
		}
		String pcEntityKey = binding.getString("pcentitykey");
		PropertyNode root = new PropertyNode();
		root.setFieldKey(pcEntityKey);
		root.setType(MetadataServiceHelper.getDataEntityType(pcEntityKey));
		// Shared by every row: for example billentry.qty and billentry.material both hang under
		// one billentry node, not two separate ones.
		Map<String, PropertyNode> nodes = new HashMap<>(16);
		// A LinkedHashMap keeps the entry-row order; a repeated mobile field key replaces the
		// earlier node but keeps its first position.
		Map<String, PropertyNode> fieldMapping = new LinkedHashMap<>(16);
		for (DynamicObject row : binding.getDynamicObjectCollection("entryentity")) {
			fieldMapping.put(row.getString("mobfieldkey"), getNode(root, row.getString("pcfieldkey"), nodes));
		}
		DataSourceConfig config = new DataSourceConfig();
		config.setMobFormKey(mobBillOrMenu);
		config.setPcEntityKey(pcEntityKey);
		config.setFieldMapping(fieldMapping);
		return config;
	}

	/**
	 * 按字段路径（如“billentry.material.name”）构建属性节点链：节点类型为属性，分录节点类型为分录实体，
	 * 父节点为所属表头、分录或基础资料的节点
	 */
	private PropertyNode getNode(PropertyNode root, String pcFieldKey, Map<String, PropertyNode> nodes) {
		PropertyNode parent = root;
		DynamicObjectType type = (DynamicObjectType) root.getType();
		String path = null;
		// Walks the dotted path one segment at a time: billentry.material.name yields the paths
		// billentry, billentry.material and billentry.material.name, and the last node is
		// returned.
		for (String key : pcFieldKey.split("\\.")) {
			path = path == null ? key : path + "." + key;
			DynamicProperty prop = type == null ? null : type.getProperty(key);
			// Throws on the first unknown segment, which includes any segment after a plain field,
			// where the type is null.
			if (prop == null) {
				String errMsg = String.format(ResManager.loadKDString("数据源字段“%s”不存在，请检查映射配置。",
						"DataSourceConfigServiceImpl_0", "scmc-msmob-form"), pcFieldKey);
				throw new KDBizException(errMsg);
			}
			PropertyNode node = nodes.get(path);
			if (node == null) {
				node = new PropertyNode();
				node.setFieldKey(path);
				node.setParentNode(parent);
				// An entry collection's node takes the entry item type, so the next segment is
				// looked up inside the entry.
				node.setType(prop instanceof DynamicCollectionProperty
						? ((DynamicCollectionProperty) prop).getDynamicCollectionItemPropertyType() : prop);
				parent.addChild(node);
				nodes.put(path, node);
			}
			// The next segment resolves in the node's own object type, or in a basedata field's
			// referenced type; otherwise the type becomes null.
			type = node.getType() instanceof DynamicObjectType ? (DynamicObjectType) node.getType()
					: prop instanceof BasedataProp ? ((BasedataProp) prop).getDynamicComplexPropertyType() : null;
			parent = node;
		}
		return parent;
	}
}
