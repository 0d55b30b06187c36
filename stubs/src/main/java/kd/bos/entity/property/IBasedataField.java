// Stand-in for the host platform's metadata: marks base-data fields.
package kd.bos.entity.property;

public interface IBasedataField {

    String getBaseEntityId();
}
