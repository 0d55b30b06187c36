/*
 * Deserialized form of the invQueryConfig JSON, holding a list of field mapping relations.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;
import java.util.List;

import kd.sdk.annotation.SdkPublic;

/**
 * 即时库存查询配置
 */
@SdkPublic
public class InvQueryConfig implements Serializable {

    /**
     * 即时库存查询字段映射关系
     */
    private List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations;

    /**
     * Null until set, for example when the JSON has no invQueryFieldMappingRelations array.
     */
    public List<InvQueryFieldMappingRelation> getInvQueryFieldMappingRelations() {
        return invQueryFieldMappingRelations;
    }

    public void setInvQueryFieldMappingRelations(List<InvQueryFieldMappingRelation> invQueryFieldMappingRelations) {
        this.invQueryFieldMappingRelations = invQueryFieldMappingRelations;
    }
}
