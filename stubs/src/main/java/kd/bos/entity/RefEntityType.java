// Stand-in for the host platform's metadata: the type of a base-data field's value.
package kd.bos.entity;

public class RefEntityType extends MainEntityType {

    public RefEntityType(String name) {
        super(name);
    }
}
