/*
 * Writes a numeric string into a data model field as a BigDecimal and ignores empty input.
 */
package kd.scmc.msmob.common.design.strategy;

import java.math.BigDecimal;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;

public class QtyTypeStrategy implements IDataTypeStrategy{
    @Override
    public void setValue(IDataModel model,String fieldKey, String fieldValue) {
        if (StringUtils.isEmpty(fieldValue)){
            return;
        }
        // Non-numeric text such as "12a" makes the BigDecimal constructor throw
        // NumberFormatException before any field is written.
        BigDecimal qty = new BigDecimal(fieldValue);
        if (fieldKey!=null){
            model.setValue(fieldKey,qty);
        }
    }
}
