// Stand-in for the host platform's metadata: a multi base-data field; its rows hold the base data in "fbasedataid".
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MulBasedataProp extends DynamicCollectionProperty implements IBasedataField {

    private final String baseEntityId;

    public MulBasedataProp(String name, String baseEntityId) {
        super(name, itemType(name, baseEntityId));
        this.baseEntityId = baseEntityId;
    }

    private static DynamicObjectType itemType(String name, String baseEntityId) {
        DynamicObjectType type = new DynamicObjectType(name);
        type.addProperty(new BigIntProp("pkid", true));
        type.addProperty(new BasedataProp("fbasedataid", baseEntityId));
        return type;
    }

    @Override
    public String getBaseEntityId() {
        return baseEntityId;
    }
}
