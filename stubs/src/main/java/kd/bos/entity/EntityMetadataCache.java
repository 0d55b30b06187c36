// Stand-in for the host platform's metadata cache: reads metadata/<number>.json from the classpath.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.MasterBasedataProp;
import kd.bos.entity.property.MaterielProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.KDBizException;

/**
 * Format: {"name", "displayName", "appId", "mainOrg", "fields": {key: type word}, "entries": {key: {"fields",
 * "entries"}}, and for a form "plugins": [class names], "items": [{"key", "type", "items"}]}. Type words: text,
 * bigint, decimal, date, basedata:&lt;entity&gt;, mulbasedata:&lt;entity&gt;, materiel:&lt;entity&gt;,
 * masterbasedata:&lt;entity&gt;, itemclass:&lt;type field&gt;. Every entity and entry gets the primary key "id".
 */
public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>();
    private static final Map<String, JsonNode> JSON = new HashMap<>();

    public static MainEntityType getDataEntityType(String number) {
        // Every number is built as a BillEntityType here, whatever kind of entity its file
        // describes, whereas the platform's cache gives each number the entity type its metadata
        // declares.
        return TYPES.computeIfAbsent(number, n -> build(n, new BillEntityType(n)));
    }

    public static RefEntityType getRefEntityType(String number) {
        return (RefEntityType) TYPES.computeIfAbsent("ref:" + number, n -> build(number, new RefEntityType(number)));
    }

    /**
     * The metadata file's content, or null when there is none.
     */
    public static JsonNode getJson(String number) {
        if (!JSON.containsKey(number)) {
            try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata/" + number + ".json")) {
                JSON.put(number, in == null ? null : new ObjectMapper().readTree(in));
            } catch (IOException e) {
                throw new KDBizException(e.getMessage());
            }
        }
        return JSON.get(number);
    }

    private static MainEntityType build(String number, MainEntityType type) {
        JsonNode json = getJson(number);
        if (json == null) {
            throw new KDBizException("No metadata for \"" + number + "\".");
        }
        type.appId = json.path("appId").asText(null);
        type.mainOrg = json.path("mainOrg").asText(null);
        fill(type, json);
        return type;
    }

    private static void fill(EntityType type, JsonNode json) {
        type.setDisplayName(new LocaleString(json.path("displayName").asText(type.getName())));
        type.addProperty(new BigIntProp("id", true));
        for (Iterator<Map.Entry<String, JsonNode>> it = json.path("fields").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> field = it.next();
            type.addProperty(property(field.getKey(), field.getValue().asText()));
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = json.path("entries").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> entry = it.next();
            EntryType entryType = type instanceof EntryType ? new SubEntryType(entry.getKey()) : new EntryType(entry.getKey());
            fill(entryType, entry.getValue());
            type.addProperty(new EntryProp(entry.getKey(), entryType));
        }
    }

    private static DynamicProperty property(String name, String typeWord) {
        String[] parts = typeWord.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : null;
        switch (parts[0]) {
            case "text":
                // Every text field gets the fixed lengths 0 to 255 here, while the platform's text
                // properties carry the lengths set in their metadata.
                return new TextProp(name, 0, 255);
            case "bigint":
                return new BigIntProp(name, false);
            case "decimal":
                return new DecimalProp(name);
            case "date":
                return new DateProp(name);
            case "basedata":
                return new BasedataProp(name, arg);
            case "materiel":
                return new MaterielProp(name, arg);
            case "masterbasedata":
                return new MasterBasedataProp(name, arg);
            case "mulbasedata":
                return new MulBasedataProp(name, arg);
            case "itemclass":
                return new ItemClassProp(name, arg);
            default:
                throw new KDBizException("Unknown field type \"" + typeWord + "\" of \"" + name + "\".");
        }
    }
}
