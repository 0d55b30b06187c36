// Stand-in for the host platform's metadata: an entity type.
package kd.bos.dataentity.metadata;

public interface IDataEntityType extends IMetadata {

    IDataEntityType getParent();
}
