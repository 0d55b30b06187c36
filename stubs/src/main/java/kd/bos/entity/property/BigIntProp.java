// Stand-in for the host platform's metadata: a bigint (also the primary key) field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class BigIntProp extends DynamicSimpleProperty {

    public BigIntProp(String name, boolean primaryKey) {
        super(name, primaryKey);
    }
}
