/*
 * Serializable pair of settings linking a mobile bill entry to a PC bill entry, each side given by
 * its entry key and the key of its entry primary-key property; accessors store and return values
 * unchecked.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 分录关系映射 实体
 */
@SdkPublic
public class EntryMappingRelationship implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = -1803069273510731826L;

	/**
	 * 移动单据分录属性
	 */
	private String mobEntryKey;

	/**
	 * 移动单据分录主键属性
	 */
	private String mobEntryIdKey;

	/**
	 * PC单据分录属性
	 */
	private String pcEntryKey;


	/**
	 * PC单据分录主键属性
	 */
	private String pcEntryIdKey;

	public String getMobEntryKey() {
		return mobEntryKey;
	}

	public void setMobEntryKey(String mobEntryKey) {
		this.mobEntryKey = mobEntryKey;
	}

	public String getMobEntryIdKey() {
		return mobEntryIdKey;
	}

	public void setMobEntryIdKey(String mobEntryIdKey) {
		this.mobEntryIdKey = mobEntryIdKey;
	}

	public String getPcEntryKey() {
		return pcEntryKey;
	}

	public void setPcEntryKey(String pcEntryKey) {
		this.pcEntryKey = pcEntryKey;
	}

	public String getPcEntryIdKey() {
		return pcEntryIdKey;
	}

	public void setPcEntryIdKey(String pcEntryIdKey) {
		this.pcEntryIdKey = pcEntryIdKey;
	}

	@Override
	public String toString() {
		// All four keys are printed, with unset ones shown as null inside the quotes.
		return "EntryMappingRelationship{" +
				"mobEntryKey='" + mobEntryKey + '\'' +
				", mobEntryIdKey='" + mobEntryIdKey + '\'' +
				", pcEntryKey='" + pcEntryKey + '\'' +
				", pcEntryIdKey='" + pcEntryIdKey + '\'' +
				'}';
	}
}
