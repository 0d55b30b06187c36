// Stand-in for the host platform's metadata: a top-level entity with its app, main org and display name.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {

    String appId;
    String mainOrg;

    public MainEntityType(String name) {
        super(name);
    }

    public String getAppId() {
        return appId;
    }

    public String getMainOrg() {
        return mainOrg;
    }

    /**
     * The fields of the header and of every entry.
     */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>(getFields());
        for (EntityType entry : getAllEntities().values()) {
            fields.putAll(entry.getFields());
        }
        return fields;
    }
}
