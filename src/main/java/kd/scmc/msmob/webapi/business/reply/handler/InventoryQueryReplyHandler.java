/*
 * Answers an inventory question by treating the reply text as a material name and looking up that
 * material's real-time balance within the request's organization. When a balance row is found, its
 * total, locked and available base quantities and base unit name replace the reply text as a JSON
 * object. When none is found, the reply's question type is set to the inventory-query code and its
 * text becomes a localized not-found message that quotes the name.
 */
package kd.scmc.msmob.webapi.business.reply.handler;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scmc.msmob.webapi.business.reply.AbstractReplyHandler;
import kd.scmc.msmob.webapi.enums.QuestionType;
import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.Reply;

/**
 * 库存查询回复处理器
 *
 */
public class InventoryQueryReplyHandler extends AbstractReplyHandler {

    @Override
    public void processText(PromptParams promptParams, Reply reply) {
        String orgId = promptParams.getOrgId();
        String materialName = reply.getText();
        QFilter qFilter = new QFilter("material.name", "=", materialName);
        // The organization id must be a decimal number string, or Long.valueOf throws
        // NumberFormatException before any query runs.
        qFilter.and("org", "=", Long.valueOf(orgId));
        // The last argument caps the result at one row, and no sort order is passed. The
        // try-with-resources closes the DataSet even if building the reply throws.
        try(DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "im_inv_realbalance", "baseqty,avbbaseqty,lockbaseqty,baseunit.name",qFilter.toArray(), null, 1)){
            processMaterialInfoReply(reply,dataSet);
        }
    }

    /**
     * 处理库存查询回复
     *
     * @param reply
     * @param dataSet
     */
    private void processMaterialInfoReply(Reply reply, DataSet dataSet) {
        if (dataSet.hasNext()) {
            Row row = dataSet.next();
            Map<String, Object> materialMap = new HashMap<>(4);
            // toPlainString keeps quantities out of scientific notation, so a value of 1E+3 is
            // written as "1000". A null quantity stays null in the map.
            materialMap.put("baseqty",row.getBigDecimal("baseqty") != null ? row.getBigDecimal("baseqty").toPlainString() : null);
            materialMap.put("lockbaseqty",row.getBigDecimal("lockbaseqty") != null ? row.getBigDecimal("lockbaseqty").toPlainString() : null);
            materialMap.put("avbbaseqty",row.getBigDecimal("avbbaseqty") != null ? row.getBigDecimal("avbbaseqty").toPlainString() : null);
            materialMap.put("baseunit", row.getString("baseunit.name"));
            String replyStr = JSON.toJSONString(materialMap);
            reply.setText(replyStr);
        } else {
            reply.setQuestionType(QuestionType.INVENTORY_QUERY.getCode());
            // reply.getText() still holds the material name here because setText runs only after
            // the message is formatted, so these two steps must stay in this order.
            String promptInfo = String.format(ResManager.loadKDString("找不到物料名为“%1$s”的物料。", "InventoryQueryReplyHandler_0", "scmc-msmob-form"), reply.getText());
            reply.setText(promptInfo);
        }
    }
}
