// Stand-in for the host platform's metadata: a text field with its length limits.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class TextProp extends DynamicSimpleProperty {

    private final int minLenth;
    private final int maxLenth;

    public TextProp(String name, int minLenth, int maxLenth) {
        super(name, false);
        this.minLenth = minLenth;
        this.maxLenth = maxLenth;
    }

    public int getMinLenth() {
        return minLenth;
    }

    public int getMaxLenth() {
        return maxLenth;
    }
}
