// Stand-in for the host platform's operations: the base of operation plugins, with the operation's option and result.
package kd.bos.entity.plugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

public abstract class AbstractOperationServicePlugIn {

    protected OperationResult operationResult = new OperationResult();
    private final OperateOption option = OperateOption.create();

    public OperationResult getOperationResult() {
        return operationResult;
    }

    public OperateOption getOption() {
        return option;
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }
}
