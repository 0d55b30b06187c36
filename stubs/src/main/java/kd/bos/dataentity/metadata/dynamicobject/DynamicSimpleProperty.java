// Stand-in for the host platform's metadata: a property holding a plain value, possibly the primary key.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.ISimpleProperty;

public class DynamicSimpleProperty extends DynamicProperty implements ISimpleProperty {

    private final boolean primaryKey;

    public DynamicSimpleProperty(String name, boolean primaryKey) {
        super(name);
        this.primaryKey = primaryKey;
    }

    @Override
    public boolean isPrimaryKey() {
        return primaryKey;
    }
}
