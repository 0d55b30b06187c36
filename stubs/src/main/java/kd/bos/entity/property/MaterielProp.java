// Stand-in for the host platform's metadata: a material field.
package kd.bos.entity.property;

public class MaterielProp extends BasedataProp {

    public MaterielProp(String name, String baseEntityId) {
        super(name, baseEntityId);
    }
}
