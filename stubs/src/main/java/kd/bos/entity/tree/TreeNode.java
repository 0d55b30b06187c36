// Stand-in for the host platform's trees: a node with its parent id, id, text and data.
package kd.bos.entity.tree;

public class TreeNode {

    private final String parentid;
    private final String id;
    private final String text;
    private Object data;

    public TreeNode(String parentid, String id, String text) {
        this.parentid = parentid;
        this.id = id;
        this.text = text;
    }

    public String getParentid() {
        return parentid;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
