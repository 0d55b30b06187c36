/*
 * Tests how the column-select strategies build PropertyNode trees from entity metadata and how
 * they label property types. The first test builds head, entry and basedata nodes under hand-made
 * root and entry nodes. It then checks child order, dotted field keys, parent links and tree-node
 * data. The second test compares the type label that the inventory-query strategy and the plain
 * strategy give for the same properties.
 */
package kd.scmc.msmob.common.design.strategy.colsselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.scmc.msmob.pojo.PropertyNode;

public class ColumnSelectStrategyTest {

    /**
     * A bare node with only a key and a type and no parent, used as a root for the strategy calls.
     */
    private static PropertyNode node(String fieldKey, IMetadata type) {
        PropertyNode node = new PropertyNode();
        node.setFieldKey(fieldKey);
        node.setType(type);
        return node;
    }

    @Test
    public void buildsHeadEntryAndBaseDataNodes() {
        MainEntityType bill = MetadataServiceHelper.getDataEntityType("im_materialreqbill");
        EntityType entry = bill.getAllEntities().get("billentry");
        MobColumnSelectStrategy strategy = new MobColumnSelectStrategy();
        PropertyNode root = node("im_materialreqbill", bill);
        PropertyNode entryNode = node("billentry", entry);
        // The primary key and head fields become root children keyed by their own names, in call
        // order.
        strategy.buildPrimaryKeyNode(root, (ISimpleProperty) bill.getProperty("id"));
        strategy.buildHeadPropNode(root, bill.getProperty("billno"));
        // Entry children get keys prefixed with the entry key, such as billentry.qty.
        strategy.buildEntryPropNode(entryNode, entry.getProperty("qty"));
        // With the flag set to true here, the basedata node gets seven subfield children of
        // bd_material, each keyed under billentry.material.
        PropertyNode material = strategy.buildBaseDataNode(entryNode, entry.getProperty("material"), true);

        assertEquals("[id, billno]", root.getChildren().toString());
        assertEquals("[billentry.qty, billentry.material]", entryNode.getChildren().toString());
        List<String> subKeys = material.getChildren().stream().map(PropertyNode::getFieldKey).collect(Collectors.toList());
        assertEquals("[billentry.material.id, billentry.material.number, billentry.material.name, "
                + "billentry.material.masterid, billentry.material.baseunit, billentry.material.status, "
                + "billentry.material.enable]", subKeys.toString());
        // The material node's parent is the entry node, and its tree node's parent id is the entry
        // key.
        assertEquals(entryNode, material.getParentNode());
        assertEquals("billentry", material.getTreeNode().getParentid());

        // Tree data for a head text field holds length bounds 0 to 255 and the owning entity's key
        // and name; basedata subfields give the referenced entity, bd_material, as entrykey.
        Map<String, Object> billnoData = new HashMap<>();
        billnoData.put("minlength", 0);
        billnoData.put("maxlength", 255);
        billnoData.put("entrykey", "im_materialreqbill");
        billnoData.put("entryname", "领料申请单");
        assertEquals(billnoData, root.getChildren().get(1).getTreeNode().getData());
        assertEquals("bd_material", ((Map<?, ?>) material.getChildren().get(2).getTreeNode().getData()).get("entrykey"));

        MainEntityType condition = MetadataServiceHelper.getDataEntityType("msmob_invquerycondition");
        PropertyNode conditionRoot = node("msmob_invquerycondition", condition);
        // On the condition entity, warehouse gets six subfields while owner gets null children
        // rather than an empty list; both are still added to the root in call order.
        assertEquals(6, strategy.buildBaseDataNode(conditionRoot, condition.getProperty("warehouse"), true).getChildren().size());
        assertNull(strategy.buildBaseDataNode(conditionRoot, condition.getProperty("owner"), true).getChildren());
        assertEquals("[warehouse, owner]", conditionRoot.getChildren().toString());
    }

    @Test
    public void typesNodes() {
        MainEntityType src = MetadataServiceHelper.getDataEntityType("test_srcbill");
        EntityType entry = src.getAllEntities().get("billentry");
        MobInvQueryFieldMapColSelectStgy invQuery = new MobInvQueryFieldMapColSelectStgy();
        MobColumnSelectStrategy plain = new MobColumnSelectStrategy();

        // For the same testmat property, the inventory-query strategy gives bd_material while the
        // plain strategy gives test_material.
        assertEquals("bd_material", invQuery.getTreeNodeProType(src.getProperty("testmat")));
        assertEquals("test_material", plain.getTreeNodeProType(src.getProperty("testmat")));
        // location, found through findProperty on the entry, maps to bd_location, and org maps to
        // bos_org.
        assertEquals("bd_location", invQuery.getTreeNodeProType(entry.findProperty("location")));
        assertEquals("bos_org", invQuery.getTreeNodeProType(src.getProperty("org")));
        // Other properties get labels. Multi-basedata, text and item-class fields give names like
        // MulBasedataProp. The main entity id is 主实体主键, while the entry id and srcentryid are both
        // 分录主键. A null property gives an empty string.
        assertEquals("MulBasedataProp", invQuery.getTreeNodeProType(src.getProperty("materials")));
        assertEquals("主实体主键", invQuery.getTreeNodeProType(src.getProperty("id")));
        assertEquals("分录主键", invQuery.getTreeNodeProType(entry.getProperty("id")));
        assertEquals("分录主键", invQuery.getTreeNodeProType(src.getProperty("srcentryid")));
        assertEquals("TextProp", invQuery.getTreeNodeProType(entry.getProperty("ownertype")));
        assertEquals("ItemClassProp", invQuery.getTreeNodeProType(entry.getProperty("owner")));
        assertEquals("", invQuery.getTreeNodeProType(null));
    }
}
