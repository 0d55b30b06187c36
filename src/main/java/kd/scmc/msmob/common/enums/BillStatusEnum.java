/*
 * Maps each bill status to a one-letter code and a localized label loaded through its
 * MultiLangEnumBridge; getName(String) turns a stored code back into that label.
 */
package kd.scmc.msmob.common.enums;

import kd.sdk.annotation.SdkDeprecated;

public enum BillStatusEnum {


	SAVE(new MultiLangEnumBridge("暂存", "BillStatusEnum_0", "scmc-msmob-form"),"A"),
	SUBMIT(new MultiLangEnumBridge("已提交", "BillStatusEnum_1", "scmc-msmob-form"),"B"),
	AUDIT(new MultiLangEnumBridge("已审核", "BillStatusEnum_2", "scmc-msmob-form"),"C"), 
	CLOSE(new MultiLangEnumBridge("已关闭", "BillStatusEnum_3", "scmc-msmob-form"),"D"), 
	INVALID(new MultiLangEnumBridge("已作废", "BillStatusEnum_4", "scmc-msmob-form"),"Z");

	private String value;
	private MultiLangEnumBridge bridge = null;

	private BillStatusEnum(MultiLangEnumBridge bridge,String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public String getName() {
		return this.bridge.loadKDString();
	}
	
	@SdkDeprecated
	public String getValue() {
		return value;
	}

	/**
	 * Scans the constants in declaration order and returns the first matching label, so an unknown
	 * code or null gives null; for example "C" yields the AUDIT label.
	 */
	public static String getName(String value) {
		String name = null;

		for (BillStatusEnum status : values()) {
			if (status.getValue().equals(value)) {
				name = status.getName();
				break;
			}
		}
		return name;
	}
}
