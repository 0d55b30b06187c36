/*
 * Copies a non-empty string unchanged into the named field of a data model.
 */
package kd.scmc.msmob.common.design.strategy;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;

/**
 * @apiNote 文本类型处理 （文本 多行文本 多语言文本）
 */
public class TextTypeStrategy implements IDataTypeStrategy{
    @Override
    public void setValue(IDataModel model, String fieldKey, String fieldValue) {
        if (StringUtils.isEmpty(fieldValue)){
            return;
        }

        // A null field key skips the write without any error.
        if (fieldKey!=null){
            model.setValue(fieldKey,fieldValue);
        }
    }
}
