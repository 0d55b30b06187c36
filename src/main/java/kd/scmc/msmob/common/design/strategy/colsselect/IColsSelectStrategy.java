/*
 * Contract for strategies that turn entity metadata properties into a selectable column tree.
 * Implementers decide which properties to filter out and how head, entry and base data properties
 * become PropertyNode entries. The defaults supply tree nodes, display type labels and text field
 * metadata. The sub-entry variants delegate to the single-level builders, so implementing
 * buildEntryPropNode and buildBaseDataNode also covers sub-entries. Nesting depth is capped by a
 * limit read through getPorpertyMaxLevel.
 */
package kd.scmc.msmob.common.design.strategy.colsselect;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.IBasedataField;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.tree.TreeNode;
import kd.scmc.msmob.business.helper.DataSourceConfigHelper;
import kd.scmc.msmob.pojo.PropertyNode;

public interface IColsSelectStrategy {

    /**
     * Depth limit of six returned by the default getPorpertyMaxLevel; an implementer can override
     * that method to use another depth.
     */
    Integer PORPERTY_MAX_LEVEL = 6;

    /**
     * 根据业务，在这默认过滤掉的实体属性
     *
     * @param pro
     * @return
     */
    default boolean fixedFilter(IDataEntityProperty pro) {
        // Reports a property as filtered when its alias is non-blank; a null or whitespace-only
        // alias yields false.
        return StringUtils.isNotBlank(pro.getAlias());
    }

    /**
     * 是否移动应用字段
     *
     * @return
     */
    boolean isMobForm();

    /**
     * 过滤基础资料，不用继承树下数据
     *
     * @param baseProp
     * @return
     */
    default boolean filterBaseDataPro(IDataEntityProperty baseProp) {
        // True only for single or multi-valued base data properties; any other IBasedataField
        // implementation yields false.
        return baseProp instanceof IBasedataField && (baseProp instanceof BasedataProp || baseProp instanceof MulBasedataProp);
    }

    /**
     * 过滤分录字段
     *
     * @param pro
     * @return
     */
    default boolean filterEntryPro(EntryType pro) {
        return true;
    }

    /**
     * 过滤属性字段
     *
     * @param pro
     * @return
     */
    default boolean filterPro(IDataEntityProperty pro) {
        return true;
    }


    /**
     * 过滤基础资料返回字段
     *
     * @param baseDataNo
     * @return
     */
    default Set<String> getNeedColsOfBaseData(String baseDataNo) {
        // The default returns null rather than an empty set.
        return null;
    }

    /**
     * 获取树节点
     *
     * @param parentId
     * @param id
     * @param text
     * @return
     */
    default TreeNode getTreeNode(String parentId, String id, String text) {
        return new TreeNode(parentId, id, text);
    }

    //===================================封装属性节点方法开始=============================//

    /**
     * 构建非property的属性，如主键
     *
     * @param parentPropNode 父节点参数
     * @param primaryKey
     */
    default void buildPrimaryKeyNode(PropertyNode parentPropNode, ISimpleProperty primaryKey) {
    }

    /**
     * 构建表头字段
     *
     * @param parentPropNode 父节点参数
     * @param prop
     */
    void buildHeadPropNode(PropertyNode parentPropNode, IDataEntityProperty prop);

    /**
     * 构建实体节点
     *
     * @param parentPropNode 父节点参数
     * @param prop
     */
    void buildEntryPropNode(PropertyNode parentPropNode, IDataEntityProperty prop);

    /**
     * 构建分录节点
     *
     * @param entryNode
     * @param subEntryNode
     * @param pro
     */
    default void buildSubEntryPropNode(PropertyNode entryNode, PropertyNode subEntryNode, IDataEntityProperty pro) {
        // The entry node is ignored, and the property is attached to the sub-entry node as if it
        // were a plain entry.
        buildEntryPropNode(subEntryNode, pro);
    }

    /**
     * 获取基础资料的属性
     *
     * @param parentPropNode 父节点参数
     * @param prop
     * @param needBaseDataSubAttr
     * @return
     */
    PropertyNode buildBaseDataNode(PropertyNode parentPropNode, IDataEntityProperty prop, boolean needBaseDataSubAttr);


    /**
     * Likewise drops the entry node and builds the base data under the sub-entry node through the
     * abstract three-argument overload.
     */
    default PropertyNode buildBaseDataNode(PropertyNode entryNode, PropertyNode subEntryNode, IDataEntityProperty baseProp, boolean needBaseDataSubAttr) {
        //这里预设为就算有子分录的基础资料
        return buildBaseDataNode(subEntryNode, baseProp, needBaseDataSubAttr);
    }

    /**
     * 取得显示类型
     *
     * @param prop
     * @return
     */
    default String getTreeNodeProType(IDataEntityProperty prop) {
        if (prop == null) {
            return "";
        }
        // The name is lowercased so that the entryid suffix test below ignores case.
        String propKey = prop.getName().toLowerCase();
        String treeNodeType = null;

        // Branch order matters. Single base data yields its base entity id, and a primary key
        // yields a localized main-entity or entry key label. On mobile forms a BigIntProp whose
        // name ends in entryid, such as fentryid, is also labelled an entry key. Everything else
        // gets the class simple name.
        if (!(prop instanceof MulBasedataProp) && prop instanceof BasedataProp) {
            treeNodeType = ((BasedataProp) prop).getBaseEntityId();
        } else if (prop instanceof ISimpleProperty && ((ISimpleProperty) prop).isPrimaryKey()) {
            IDataEntityType parentProp = prop.getParent();
            if (parentProp instanceof MainEntityType) {
                treeNodeType = ResManager.loadKDString("主实体主键", "IColsSelectStrategy_0", "scmc-msmob-form", new Object[0]);
            } else if (parentProp instanceof EntryType) {
                treeNodeType = ResManager.loadKDString("分录主键", "IColsSelectStrategy_1", "scmc-msmob-form", new Object[0]);
            }
        } else if (isMobForm() && prop instanceof BigIntProp && propKey.endsWith("entryid")) {
            treeNodeType = ResManager.loadKDString("分录主键", "IColsSelectStrategy_1", "scmc-msmob-form", new Object[0]);
        } else {
            treeNodeType = prop.getClass().getSimpleName();
        }
        // An empty label falls back to the class simple name. This covers base data with no base
        // entity id and a primary key whose parent is neither a main entity nor an entry type.
        return StringUtils.isEmpty(treeNodeType) ? prop.getClass().getSimpleName() : treeNodeType;
    }

    /**
     * 文字字段拿支持功能
     *
     * @param field 字段
     */
    default void setTxtFieldLenAndEntryKey(TreeNode treeNode, IDataEntityProperty field) {

        // Non-text fields get 0 for both bounds.
        int minLength = field instanceof TextProp ? ((TextProp) field).getMinLenth() : 0;
        int maxLength = field instanceof TextProp ? ((TextProp) field).getMaxLenth() : 0;
        Map<String, String> entityTypeMap = DataSourceConfigHelper.getEntityTypeMap(field);
        // Only the first map entry is used, as the entry key and entry name; an empty map makes
        // next() throw NoSuchElementException.
        Map.Entry<String, String> entityType = entityTypeMap.entrySet().iterator().next();
        String entryKey = entityType.getKey();
        String entryName = entityType.getValue();

        // The node data holds the four lowercase keys minlength, maxlength, entrykey and
        // entryname.
        Map<String, Object> data = new HashMap<>(16);
        data.put("minlength", minLength);
        data.put("maxlength", maxLength);
        data.put("entrykey", entryKey);
        data.put("entryname", entryName);
        treeNode.setData(data);
    }


    /**
     * 获取属性最大层级，避免获取属性过长
     *
     * @return
     */
    default int getPorpertyMaxLevel() {
        return PORPERTY_MAX_LEVEL;
    }
//===================================封装属性节点方法结束=============================//

}
