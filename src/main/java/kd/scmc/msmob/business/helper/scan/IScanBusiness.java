package kd.scmc.msmob.business.helper.scan;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.scmc.msmob.pojo.Property;
import kd.scmc.msmob.pojo.QrCodeResult;

/**
 * 扫码业务处理接口
 */
public interface IScanBusiness {

	/**
	 * 按扫码结果过滤描述
	 *
	 * @param qrCodeResult 扫码结果
	 */
	void scanFilterDec(QrCodeResult qrCodeResult);

	/**
	 * 按扫码结果过滤分录
	 *
	 * @param removeCollection 待移除的分录
	 * @param entry 分录行
	 * @param qrCodeResult 扫码结果
	 */
	void scanFilterEntry(DynamicObjectCollection removeCollection, DynamicObject entry, QrCodeResult qrCodeResult);

	/**
	 * 按属性过滤描述
	 *
	 * @param prop 属性
	 * @param view 视图
	 */
	void scanFilterDec(Property prop, IFormView view);

	/**
	 * 按属性过滤分录
	 *
	 * @param removeCollection 待移除的分录
	 * @param entry 分录行
	 * @param prop 属性
	 */
	void scanFilterEntry(DynamicObjectCollection removeCollection, DynamicObject entry, Property prop);
}
