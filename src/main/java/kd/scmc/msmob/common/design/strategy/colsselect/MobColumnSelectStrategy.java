/*
 * Builds the column-selection tree for mobile forms. Each node's key is a dotted path of property
 * names below the main entity. The head, entry and primary key builders each create a node with
 * buildPropNode and attach it to the parent. The base data builder can also add the referenced
 * record's simple properties as children. buildPropNode derives the path and tree node, and text
 * fields also get their length and entry key.
 */
package kd.scmc.msmob.common.design.strategy.colsselect;

import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.IBasedataField;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.scmc.msmob.pojo.PropertyNode;

/**
 * 移动表单的字段选择策略：表头字段以字段标识为节点标识，分录字段及基础资料属性带上级节点标识，如“billentry.material.name”
 */
public class MobColumnSelectStrategy implements IColsSelectStrategy {

    /**
     * Always true, marking this strategy as the mobile variant.
     */
    @Override
    public boolean isMobForm() {
        return true;
    }

    @Override
    public void buildPrimaryKeyNode(PropertyNode parentPropNode, ISimpleProperty primaryKey) {
        parentPropNode.addChild(buildPropNode(parentPropNode, primaryKey));
    }

    @Override
    public void buildHeadPropNode(PropertyNode parentPropNode, IDataEntityProperty prop) {
        parentPropNode.addChild(buildPropNode(parentPropNode, prop));
    }

    @Override
    public void buildEntryPropNode(PropertyNode parentPropNode, IDataEntityProperty prop) {
        parentPropNode.addChild(buildPropNode(parentPropNode, prop));
    }

    /**
     * 构建基础资料节点，按需带上基础资料的属性节点（不含集合属性）
     */
    @Override
    public PropertyNode buildBaseDataNode(PropertyNode parentPropNode, IDataEntityProperty prop,
            boolean needBaseDataSubAttr) {
        // The base data node is attached before any sub-properties are considered, so it is
        // present even when none are added.
        PropertyNode baseDataNode = buildPropNode(parentPropNode, prop);
        parentPropNode.addChild(baseDataNode);
        // Sub-properties are added only when requested and when filterBaseDataPro accepts the
        // field.
        if (needBaseDataSubAttr && filterBaseDataPro(prop)) {
            // A multi-select field keeps its referenced type on the fbasedataid property of its
            // collection item type; a single-select field holds it directly. Either way the cast
            // to BasedataProp must hold.
            DynamicObjectType baseDataType = prop instanceof MulBasedataProp
                    ? ((BasedataProp) ((MulBasedataProp) prop).getDynamicCollectionItemPropertyType()
                            .getProperty("fbasedataid")).getDynamicComplexPropertyType()
                    : ((BasedataProp) prop).getDynamicComplexPropertyType();
            if (baseDataType == null) {
                // 项目类等字段的基础资料类型随类型字段而定，不带下级属性
                return baseDataNode;
            }
            // A null column set means every sub-property that passes the other checks is kept.
            Set<String> needCols = getNeedColsOfBaseData(((IBasedataField) prop).getBaseEntityId());
            for (DynamicProperty subProp : baseDataType.getProperties()) {
                // Collection properties are never added; the rest must pass filterPro and, when a
                // column set exists, appear in it by name.
                if (!(subProp instanceof DynamicCollectionProperty) && filterPro(subProp)
                        && (needCols == null || needCols.contains(subProp.getName()))) {
                    baseDataNode.addChild(buildPropNode(baseDataNode, subProp));
                }
            }
        }
        return baseDataNode;
    }

    protected PropertyNode buildPropNode(PropertyNode parentPropNode, IDataEntityProperty prop) {
        // Under the main entity the key is the bare name. Deeper down it extends the parent key:
        // parent "billentry" with "material" gives "billentry.material", and its "name" then gives
        // "billentry.material.name".
        String fieldKey = parentPropNode.getType() instanceof MainEntityType ? prop.getName()
                : parentPropNode.getFieldKey() + "." + prop.getName();
        PropertyNode node = new PropertyNode();
        node.setFieldKey(fieldKey);
        node.setType(prop);
        node.setParentNode(parentPropNode);
        // The tree node is built from the parent key, the full path and the bare name, so it must
        // come after fieldKey is derived.
        node.setTreeNode(getTreeNode(parentPropNode.getFieldKey(), fieldKey, prop.getName()));
        // Only text properties get their length and entry key copied onto the tree node.
        if (prop instanceof TextProp) {
            setTxtFieldLenAndEntryKey(node.getTreeNode(), prop);
        }
        return node;
    }
}
