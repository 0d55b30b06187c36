/*
 * Pairs each confirmation status with a one-letter code from A to E and a localized label; the
 * static getName(String) does the reverse lookup from code to label.
 */
package kd.scmc.msmob.common.enums;

/**
 * 确认状态
 */
public enum CfmStatusEnum {

	UNCONFIRM(new MultiLangEnumBridge("待确认", "CfmStatusEnum_0", "scmc-msmob-form"),"A"),
	CONFIRM(new MultiLangEnumBridge("已确认", "CfmStatusEnum_1", "scmc-msmob-form"),"B"),
	REJECT(new MultiLangEnumBridge("已打回", "CfmStatusEnum_2", "scmc-msmob-form"),"C"), 
	CHANGING(new MultiLangEnumBridge("变更中", "CfmStatusEnum_3", "scmc-msmob-form"),"D"), 
	AUTO_CONFIRM(new MultiLangEnumBridge("自动确认", "CfmStatusEnum_4", "scmc-msmob-form"),"E");

	private String value;
	private MultiLangEnumBridge bridge = null;

	private CfmStatusEnum(MultiLangEnumBridge bridge,String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public String getName() {
		return this.bridge.loadKDString();
	}

	public String getValue() {
		return value;
	}

	/**
	 * Linear scan over the constants; a code with no match, including null, returns null, while
	 * "E" returns the AUTO_CONFIRM label.
	 */
	public static String getName(String value) {
		String name = null;

		for (CfmStatusEnum status : values()) {
			if (status.getValue().equals(value)) {
				name = status.getName();
				break;
			}
		}
		return name;
	}
}
