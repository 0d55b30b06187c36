/*
 * Field node in a tree of entity properties: each node holds a field key, its metadata type, a
 * platform TreeNode, a parent link and a child list. Two nodes are equal, and hash alike, whenever
 * their field keys match, whatever their type, parent or children, so sets and maps treat them by
 * key alone.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.tree.TreeNode;
import kd.sdk.annotation.SdkPublic;

/**
 * 属性节点
 * 用于构建树形结构。
 */
@SdkPublic
public class PropertyNode implements Serializable {
    private String fieldKey;

    /**
     * 节点数据类型，如StringField、EntryField
     */
    private IMetadata type;

    /**
     * BOS支持对树形结构的管理
     */
    private TreeNode treeNode;

    // 父节点
    private PropertyNode parentNode;

    // 下级节点
    private List<PropertyNode> children;

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public IMetadata getType() {
        return type;
    }

    public void setType(IMetadata type) {
        this.type = type;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public PropertyNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(PropertyNode parentNode) {
        this.parentNode = parentNode;
    }

    public List<PropertyNode> getChildren() {
        return children;
    }

    public void setChildren(List<PropertyNode> children) {
        this.children = children;
    }

    /**
     * Creates the child list on first use and skips null; it does not set the child's parent, so
     * setParentNode must be called separately when parent links are needed.
     */
    public PropertyNode addChild(PropertyNode node){
        if (getChildren() == null){
            setChildren(new ArrayList<>());
        }
        if (node != null){
            getChildren().add(node);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PropertyNode that = (PropertyNode) o;
        return Objects.equals(fieldKey, that.fieldKey);
    }

    @Override
    public int hashCode(){
        return Objects.hash(fieldKey);
    }

    @Override
    public String toString() {
        // Without a field key, the default Object representation is used instead.
        return fieldKey == null ? super.toString() : fieldKey;
    }
}
