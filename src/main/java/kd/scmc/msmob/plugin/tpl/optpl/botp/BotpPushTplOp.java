/*
 * Runs a conversion push from a source bill type to a target bill type just before the operation's
 * transaction, and turns the conversion result into this operation's result. Subclasses supply the
 * selected rows built from the operation's data entities and the two entity keys.
 * beforeExecuteOperationTransaction asks for the rows, calls BotpHelper.push inside a trace span,
 * then hands the result to processConvertResult, which subclasses can override.
 */
package kd.scmc.msmob.plugin.tpl.optpl.botp;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.scmc.msmob.business.helper.BotpHelper;

/**
 * 移动端通用下推操作模板，执行转换方案
 */
public abstract class BotpPushTplOp extends AbstractOperationServicePlugIn {

	private static final Log LOG = LogFactory.getLog(BotpPushTplOp.class);

	@Override
	public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
		DynamicObject[] dataEntities = e.getDataEntities();
		List<ListSelectedRow> selectedRows = getSelectedRows(dataEntities);
		// The try-with-resources closes the trace span whether the push returns or throws.
		try (TraceSpan botpPushSpan = Tracer.create("BotpHelper", "push")) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("开始下推，源单：{}, 目标单：{}"
						+ "下推数量： {}", getSrcEntityKey(), getTargetEntityKey(), selectedRows.size());
			}
			ConvertOperationResult convertResult = BotpHelper.push(getSrcEntityKey(), getTargetEntityKey(),
					selectedRows);
			processConvertResult(convertResult);
		}
	}

	/**
	 * 返回选择行
	 * 
	 * @param dataEntities
	 * @return
	 */
	public abstract List<ListSelectedRow> getSelectedRows(DynamicObject[] dataEntities);

	/**
	 * 返回源单类型
	 * 
	 * @return
	 */
	public abstract String getSrcEntityKey();

	/**
	 * 返回目标单类型
	 * 
	 * @return
	 */
	public abstract String getTargetEntityKey();

	/**
	 * 处理转换结果，设置操作结果
	 * 
	 * @param convertResult
	 */
	public void processConvertResult(ConvertOperationResult convertResult) {
		OperationResult operationResult = getOperationResult();
		if (LOG.isDebugEnabled()) {
			LOG.debug("处理操作结果， 操作结果： {}", convertResult);
		}
		// A null conversion result only marks failure and returns early, so no timing, message,
		// success ids or convertResult option variable are set.
		if (convertResult == null) {
			operationResult.setSuccess(false);
			return;
		}

		this.operationResult.setFinishedTime(convertResult.getFinishedTime());
		this.operationResult.setStartTime(convertResult.getStartTime());
		this.operationResult.setMessage(convertResult.getMessage());
		// 下推生成的目标单主键作为成功主键
		this.operationResult
				.setSuccessPkIds(convertResult.getTargetBillIds().stream().collect(Collectors.toList()));
		this.operationResult.setSuccess(true);
		OperateOption operateOption = this.getOption();
		// The whole conversion result is serialized to JSON and stored on this operation's option
		// under convertResult, so code holding the same option can read the push outcome.
		operateOption.setVariableValue("convertResult", SerializationUtils.toJsonString(convertResult));
	}

}
