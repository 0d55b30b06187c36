// Stand-in for the host platform's metadata: an entity (header, entry or sub-entry) with fields and entries.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.EntryProp;

public class EntityType extends DynamicObjectType {

    public EntityType(String name) {
        super(name);
    }

    /**
     * Own fields, without the primary key and the entries.
     */
    public Map<String, IDataEntityProperty> getFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        for (DynamicProperty p : getProperties()) {
            boolean pk = p instanceof ISimpleProperty && ((ISimpleProperty) p).isPrimaryKey();
            if (!pk && !(p instanceof EntryProp)) {
                fields.put(p.getName(), p);
            }
        }
        return fields;
    }

    /**
     * Own entries and their sub-entries by key.
     */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> entities = new LinkedHashMap<>();
        for (DynamicProperty p : getProperties()) {
            if (p instanceof EntryProp) {
                EntityType entry = (EntityType) ((EntryProp) p).getDynamicCollectionItemPropertyType();
                entities.put(entry.getName(), entry);
                entities.putAll(entry.getAllEntities());
            }
        }
        return entities;
    }

    /**
     * A property of this entity or of any of its entries, by name.
     */
    public IDataEntityProperty findProperty(String name) {
        DynamicProperty own = getProperty(name);
        if (own != null) {
            return own;
        }
        for (EntityType entry : getAllEntities().values()) {
            if (entry.getProperty(name) != null) {
                return entry.getProperty(name);
            }
        }
        return null;
    }
}
