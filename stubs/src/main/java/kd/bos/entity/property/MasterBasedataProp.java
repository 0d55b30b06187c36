// Stand-in for the host platform's metadata: a master-data field (such as masterid).
package kd.bos.entity.property;

public class MasterBasedataProp extends BasedataProp {

    public MasterBasedataProp(String name, String baseEntityId) {
        super(name, baseEntityId);
    }
}
