// Stand-in for the host platform's bill conversion: one target bill per selected source bill, with the same-named
// header fields copied, saved to the store.
package kd.bos.servicehelper.botp;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;

public class ConvertServiceHelper {

    public static ConvertOperationResult push(PushArgs args) {
        ConvertOperationResult result = new ConvertOperationResult();
        result.setStartTime(new Date());
        for (ListSelectedRow row : args.getSelectedRows()) {
            DynamicObject source = DataStore.get(args.getSourceEntityNumber(), row.getPrimaryKeyValue());
            DynamicObject target = BusinessDataServiceHelper.newDynamicObject(args.getTargetEntityNumber());
            // No conversion rule or field mapping is read: only non-key header fields with the
            // same name are copied, so collections, and with them entries, stay empty.
            for (DynamicProperty p : target.getDynamicObjectType().getProperties()) {
                boolean pk = p instanceof ISimpleProperty && ((ISimpleProperty) p).isPrimaryKey();
                if (!pk && !(p instanceof DynamicCollectionProperty)
                        && source.getDynamicObjectType().getProperty(p.getName()) != null) {
                    target.set(p.getName(), source.get(p.getName()));
                }
            }
            DataStore.save(target);
            result.getTargetBillIds().add(target.getPkValue());
        }
        result.setMessage(String.format("%d %s bill(s) pushed to %s.", result.getTargetBillIds().size(),
                args.getSourceEntityNumber(), args.getTargetEntityNumber()));
        result.setFinishedTime(new Date());
        return result;
    }
}
