// Stand-in for the host platform's metadata: a property of an entity type.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty extends IMetadata {

    IDataEntityType getParent();

    String getAlias();
}
