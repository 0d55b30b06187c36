/*
 * Pushes selected source-bill rows to a target bill through the platform's conversion service and
 * returns its result.
 */
package kd.scmc.msmob.business.helper;

import java.util.List;

import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.servicehelper.botp.ConvertServiceHelper;

/**
 * 单据转换帮助类
 */
public class BotpHelper {

    /**
     * 按转换规则下推
     *
     * @param srcEntityKey 源单标识
     * @param targetEntityKey 目标单标识
     * @param selectedRows 源单选择行
     * @return 转换结果
     */
    public static ConvertOperationResult push(String srcEntityKey, String targetEntityKey,
            List<ListSelectedRow> selectedRows) {
        // Only source entity, target entity and selected rows are set; every other push option
        // keeps the PushArgs default.
        PushArgs pushArgs = new PushArgs();
        pushArgs.setSourceEntityNumber(srcEntityKey);
        pushArgs.setTargetEntityNumber(targetEntityKey);
        pushArgs.setSelectedRows(selectedRows);
        return ConvertServiceHelper.push(pushArgs);
    }
}
