package kd.scmc.msmob.common.design.strategy;

import kd.bos.entity.datamodel.IDataModel;

/**
 * 按字段类型把文本值写入表单模型的策略
 */
public interface IDataTypeStrategy {

    /**
     * 设置字段值
     *
     * @param model 表单模型
     * @param fieldKey 字段标识
     * @param fieldValue 文本值
     */
    void setValue(IDataModel model, String fieldKey, String fieldValue);
}
