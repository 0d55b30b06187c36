// Stand-in for the host platform's metadata DAO: ids and app ids from the bos_formmeta rows of the store, design
// metadata from the metadata files.
package kd.bos.metadata.dao;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MetadataDao {

    public static String getIdByNumber(String number, MetaCategory category) {
        DynamicObject meta = QueryServiceHelper.queryOne("bos_formmeta", "id", new QFilter("number", "=", number).toArray());
        return meta == null ? null : meta.getString("id");
    }

    public static String getAppIdByFormId(String formId) {
        DynamicObject meta = QueryServiceHelper.queryOne("bos_formmeta", "bizappid", new QFilter("id", "=", formId).toArray());
        return meta == null ? null : meta.getString("bizappid");
    }

    /**
     * The design metadata of a form, or null when it has no metadata file.
     */
    public static FormMetadata readFormMeta(String formNumber) {
        JsonNode json = EntityMetadataCache.getJson(formNumber);
        return json == null ? null : new FormMetadata(json);
    }
}
