/*
 * Computes available inventory quantities. The code sums reservations per supply bill, left-joins
 * them onto inventory balance rows by id, and adds the lock quantities. It then subtracts these
 * totals from the base, unit and second-unit quantities. The data sets are chained lazily, so the
 * result still reads from every intermediate set. getDataSetCols supplies lowercase column-name
 * lists, which are extended with expressions to build each select.
 */
package kd.scmc.msmob.common.utils.reserve;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Field;
import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.bos.algo.RowMeta;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.annotation.SdkDeprecated;

public class ReserveHelper {

	/**
	 * Loads id plus every field of the balance entity under the caller's filters, then hands the
	 * set to getAvbbaseqty.
	 */
	@Deprecated
	@SdkDeprecated
	public static DataSet getInvaccAvbbaseqty(QFilter[] qFilters) {
		List<String> selectorSet = new ArrayList();
		selectorSet.add("id");
		MainEntityType dt = EntityMetadataCache.getDataEntityType(ImInvacc.getBalTb());
		selectorSet.addAll(dt.getAllFields().keySet());

		// The returned data set reads its rows from this one, so it stays open.
		DataSet ds = QueryServiceHelper.queryDataSet("ReserveHelper", ImInvacc.getBalTb(),
				String.join(",", selectorSet), qFilters, null);
		return getAvbbaseqty(ds);
	}

	/**
	 * 获取库存可用数量为 库存baseqty - reservebaseqty
	 * 
	 * @param ds 库存数据集，包含所有库存字段
	 * @return 附加预留数量及可用数量的库存数据集
	 */
	public static DataSet getAvbbaseqty(DataSet ds) {
		// The returned data set reads its rows from ds and from the data sets below, so none of
		// them is closed here.
		// 获取所有的预留
		DataSet reserveData = QueryServiceHelper.queryDataSet("ReserveHelper", "sbs_reservation",
				"supplybillid,reserveqty,reservebaseqty,reserveunit2ndqty",
				new QFilter[] { new QFilter("supplyformid", "=", ImInvacc.getBalTb()) }, null);

		// Reservations on the same bill collapse into one row; for example, 3 and 2 base units
		// become reservebaseqty 5.
		DataSet invaccSumReserve = reserveData
				// 库存单据id为decimal22类型，与库存关联需为long类型
				.select("Cast(supplybillid as Long) supplybillid,reservebaseqty,reserveqty,reserveunit2ndqty")
				.groupBy(new String[] { "supplybillid" })
				.sum("reservebaseqty")
				.sum("reserveqty")
				.sum("reserveunit2ndqty")
				.finish();

		// Column lists are captured before the join, so each side of the select can name its own
		// columns.
		List<String> invaccFields = getDataSetCols(ds);
		List<String> reserveFields = getDataSetCols(invaccSumReserve);

		JoinHint hint = new JoinHint();
		// Inventory rows with no reservation get zeros instead of nulls from the joined side.
		hint.setNullAsZero(true);
		DataSet qty = ds.join(invaccSumReserve, JoinType.LEFT)
				.on("id", "supplybillid")
				.hint(hint)
				.select(invaccFields.toArray(new String[0]), reserveFields.toArray(new String[0]))
				.finish();
		// The reserve columns are not in invaccFields yet, so they are appended here with an extra
		// null-to-zero guard.
		invaccFields.add("case when reserveqty is Null then 0 else reserveqty end as reserveqty");
		invaccFields.add("case when reservebaseqty is Null then 0 else reservebaseqty end as reservebaseqty");
		invaccFields.add("case when reserveunit2ndqty is Null then 0 else reserveunit2ndqty end as reserveunit2ndqty");
		DataSet avbbaseqty = qty.select(invaccFields.toArray(new String[0]));
		// The input must contain lockqty, lockbaseqty and lockqty2nd, because each reserve column
		// is rewritten as lock plus reserve. For example, lockbaseqty 1 plus reservebaseqty 5
		// gives 6.
		String [] fieldNames = avbbaseqty.getRowMeta().getFieldNames();
		for (int i = 0; i < fieldNames.length; i++) {
			if(fieldNames[i].equals("reserveqty")) {
				fieldNames[i]="lockqty + reserveqty AS reserveqty";//锁定数量+预留数量
			}if(fieldNames[i].equals("reservebaseqty")) {
				fieldNames[i]="lockbaseqty + reservebaseqty AS reservebaseqty";//锁定基本数量+预留基本数量
			}if(fieldNames[i].equals("reserveunit2ndqty")) {
				fieldNames[i]="lockqty2nd + reserveunit2ndqty AS reserveunit2ndqty";//锁定辅计量数量+预留辅计量数量
			}
		}
		avbbaseqty = avbbaseqty.select(fieldNames); 
		List<String> availableFields = getDataSetCols(avbbaseqty);
		// 可用数量
		availableFields.add("(baseqty-reservebaseqty) as avbbaseqty");
		availableFields.add("(qty-reserveqty) as avbbqty");
		availableFields.add("(qty2nd-reserveunit2ndqty) as avbbtndqty");
		//预留基本数量
		availableFields.add("reservebaseqty as reservoeqty");
		// Removes a plain inventory column named avbbaseqty, if there is one, so it does not clash
		// with the computed one. The expression string is not equal to it and stays in the list.
		availableFields.remove("avbbaseqty");
		return avbbaseqty.select(availableFields.toArray(new String[0]));
	}

	/**
	 * Field names are lowercased, so later equals checks and remove calls match regardless of the
	 * case the engine reports.
	 */
	private static List<String> getDataSetCols(DataSet ds) {
		RowMeta rowMeta = ds.getRowMeta();
		Field[] fields = rowMeta.getFields();
		int count = fields.length;
		List<String> list = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			list.add(fields[i].getName().toLowerCase());
		}
		return list;
	}

}
