package kd.scmc.msmob.business.helper.scan;

import kd.scmc.msmob.pojo.QrCodeResult;
import kd.sdk.annotation.SdkPublic;

/**
 * Parses a scanned code by its rules; on entry qrCodeResult holds only Dec, so implementations
 * fill its other fields.
 */
@SdkPublic
public interface ICodeParse {
	
	/**
	 * 根据二维码的规则，自行解析扫码结果，包括但不限于解析Dec。qrCodeResult参数仅包含Dec字段，可扩展字段用于解析
	 * @param codeType 二维码类型
	 * @param qrCodeResult 扫码结果对象
	 */
	void codeParse(Long id, String codeType, QrCodeResult qrCodeResult);
	
}
