/*
 * Runs a BotpPushTplOp subclass that pushes material request bills to material issue bills, then
 * checks the operation result it records. The subclass supplies only the selected rows and the
 * source and target entity keys. beforeExecuteOperationTransaction does the rest, filling the
 * result and the convertResult option variable.
 */
package kd.scmc.msmob.plugin.tpl.optpl.botp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.servicehelper.DataStore;
import kd.scmc.msmob.TestData;

public class BotpPushTplOpTest {

    /**
     * A bill operation that pushes material requests to material issues, as an app would write it.
     */
    static class PushToIssueOp extends BotpPushTplOp {

        /**
         * One selected row per bill, keyed by the bill's primary key, in the order the bills are
         * passed.
         */
        @Override
        public List<ListSelectedRow> getSelectedRows(DynamicObject[] dataEntities) {
            return Arrays.stream(dataEntities).map(bill -> new ListSelectedRow(bill.getPkValue())).collect(Collectors.toList());
        }

        @Override
        public String getSrcEntityKey() {
            return "im_materialreqbill";
        }

        @Override
        public String getTargetEntityKey() {
            return "im_materialreqoutbill";
        }
    }

    @Test
    public void pushesTheSelectedBills() {
        TestData.reset();
        DynamicObject org = TestData.save("bos_org", "name", "华南");
        DynamicObject req1 = TestData.save("im_materialreqbill", "billno", "REQ-1", "org", org, "remark", "加急");
        DynamicObject req2 = TestData.save("im_materialreqbill", "billno", "REQ-2", "org", org);
        PushToIssueOp op = new PushToIssueOp();
        // Both bills are pushed in one call, and their order sets the order of the success ids.
        op.beforeExecuteOperationTransaction(new BeforeOperationArgs(new DynamicObject[] { req1, req2 }));

        OperationResult result = op.getOperationResult();
        // Success is recorded with start and finish times and a message that counts the pushed
        // bills and names both entities.
        assertTrue(result.isSuccess());
        assertNotNull(result.getStartTime());
        assertNotNull(result.getFinishedTime());
        assertEquals("2 im_materialreqbill bill(s) pushed to im_materialreqoutbill.", result.getMessage());
        // The target bills carry over billno, remark and org from their sources, and convertResult
        // lists the target ids as JSON.
        List<Object> targetIds = result.getSuccessPkIds();
        DynamicObject issue1 = DataStore.get("im_materialreqoutbill", targetIds.get(0));
        assertEquals("REQ-1", issue1.getString("billno"));
        assertEquals("加急", issue1.getString("remark"));
        assertEquals(org.getPkValue(), issue1.getDynamicObject("org").getPkValue());
        assertEquals("REQ-2", DataStore.get("im_materialreqoutbill", targetIds.get(1)).getString("billno"));
        assertTrue(op.getOption().getVariableValue("convertResult").contains("\"targetBillIds\":[" + targetIds.get(0) + "," + targetIds.get(1) + "]"));

        // A null convert result leaves a failed result with no message and sets no convertResult
        // variable.
        PushToIssueOp failed = new PushToIssueOp();
        failed.processConvertResult(null);
        assertFalse(failed.getOperationResult().isSuccess());
        assertNull(failed.getOperationResult().getMessage());
        assertNull(failed.getOption().getVariableValue("convertResult"));
    }
}
