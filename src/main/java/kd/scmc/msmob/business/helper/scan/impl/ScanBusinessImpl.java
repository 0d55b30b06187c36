/*
 * Default scan business handler that rejects every request. Each of the four overrides reads the
 * type name from its QrCodeResult or Property argument and throws a KDBizException whose localized
 * message quotes that type. No collection is changed and no view is touched.
 */
package kd.scmc.msmob.business.helper.scan.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.scmc.msmob.business.helper.scan.IScanBusiness;
import kd.scmc.msmob.pojo.Property;
import kd.scmc.msmob.pojo.QrCodeResult;

public class ScanBusinessImpl implements IScanBusiness {
	
	@Override
	public void scanFilterDec(QrCodeResult qrCodeResult) {
		String codeType = qrCodeResult.getCodeType();
		// The resource key and project group select a localized template, and %s receives the code
		// type; a type of "lot" yields a message quoting lot.
		throw new KDBizException(String.format(ResManager.loadKDString("扫描描述暂不支持字段“%s”。", "ScanBusinessImpl_0", "scmc-msmob-form", new Object[0]), codeType));
	}
	
	@Override
	public void scanFilterEntry(DynamicObjectCollection removeCollection, DynamicObject entry, QrCodeResult qrCodeResult) {
		String codeType = qrCodeResult.getCodeType();
		throw new KDBizException(String.format(ResManager.loadKDString("扫描过滤分录暂不支持字段“%s”。", "ScanBusinessImpl_1", "scmc-msmob-form", new Object[0]), codeType));
	}
	
	@Override
	public void scanFilterDec(Property prop, IFormView view) {
		String propertyType = prop.getPropertyType();
		// Uses the same ScanBusinessImpl_0 resource as the QrCodeResult overload, so both report
		// the same text and only the inserted type differs.
		String errMsg = String.format(ResManager.loadKDString("扫描描述暂不支持字段“%s”。", "ScanBusinessImpl_0", "scmc-msmob-form", new Object[0]), propertyType);
		throw new KDBizException(errMsg);
	}
	
	@Override
	public void scanFilterEntry(DynamicObjectCollection removeCollection, DynamicObject entry, Property prop) {
		String propertyType = prop.getPropertyType();
		String errMsg = String.format(ResManager.loadKDString("扫描过滤分录暂不支持字段“%s”。", "ScanBusinessImpl_1", "scmc-msmob-form", new Object[0]), propertyType);
		throw new KDBizException(errMsg);
	}
}
