// Stand-in for the host platform's data model: one DynamicObject of the form's type; setting a changed value fires
// propertyChanged on the form's plugins.
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.servicehelper.DataStore;

public class DataModel implements IDataModel {

    private final MainEntityType type;
    private final DynamicObject data;
    private final Consumer<PropertyChangedArgs> changed;
    private final Map<String, Integer> currentRows = new HashMap<>();

    public DataModel(MainEntityType type, Consumer<PropertyChangedArgs> changed) {
        this.type = type;
        this.data = new DynamicObject(type);
        this.changed = changed;
    }

    @Override
    public Object getValue(String key) {
        return data.get(key);
    }

    /**
     * A base-data field takes an id or a DynamicObject and keeps the stored object; other values are kept as given.
     */
    @Override
    public void setValue(String key, Object value) {
        // Only header fields are looked up, so the key of an entry field throws here, unlike the
        // platform's model, which sets an entry field on that entry's current row.
        DynamicProperty prop = type.getProperty(key);
        if (prop == null) {
            throw new IllegalArgumentException("Form " + type.getName() + " has no field " + key);
        }
        if (prop instanceof BasedataProp && value != null && !(value instanceof Object[])) {
            String entity = value instanceof DynamicObject ? ((DynamicObject) value).getDynamicObjectType().getName()
                    : prop instanceof ItemClassProp ? data.getString(((ItemClassProp) prop).getTypePropName())
                    : ((BasedataProp) prop).getBaseEntityId();
            DynamicObject stored = DataStore.get(entity,
                    value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            value = stored != null ? stored : value instanceof DynamicObject ? value : null;
        }
        Object old = data.get(key);
        if (Objects.deepEquals(plain(old), plain(value))) {
            return;
        }
        data.set(key, value);
        changed.accept(new PropertyChangedArgs(prop, new ChangeData[] { new ChangeData(value) }));
    }

    private static Object plain(Object v) {
        return v instanceof DynamicObject ? Arrays.asList(((DynamicObject) v).getDynamicObjectType().getName(),
                ((DynamicObject) v).getPkValue()) : v;
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return type;
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, 0);
    }

    @Override
    public void setEntryCurrentRowIndex(String entryKey, int rowIndex) {
        currentRows.put(entryKey, rowIndex);
    }

    @Override
    public int getEntryRowCount(String entryKey) {
        return data.getDynamicObjectCollection(entryKey).size();
    }
}
