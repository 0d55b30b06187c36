// Stand-in for the host platform's metadata: a base-data field; its value is a DynamicObject of the base entity.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;

public class BasedataProp extends DynamicComplexProperty implements IBasedataField {

    private final String baseEntityId;

    public BasedataProp(String name, String baseEntityId) {
        super(name);
        this.baseEntityId = baseEntityId;
    }

    @Override
    public String getBaseEntityId() {
        return baseEntityId;
    }

    @Override
    public DynamicObjectType getDynamicComplexPropertyType() {
        return baseEntityId == null ? null : EntityMetadataCache.getRefEntityType(baseEntityId);
    }
}
