/*
 * Serializable holder for the configuration that ties a mobile form to a PC entity: the two keys,
 * a field map from mobile field keys to PC property nodes, entry mapping pairs, search field keys,
 * and a map from each mobile entry key to its field keys. Every accessor stores or returns the
 * given reference as is, with no copying, defaults or checks. Fields therefore stay null until
 * set, and changes made to a returned collection change this configuration.
 */
package kd.scmc.msmob.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kd.sdk.annotation.SdkDeprecated;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动表单数据源配置，包含移动表单标识以及移动与PC单据的字段关联关系信息
 */
@SdkPublic
public class DataSourceConfig implements Serializable {

	/**
	 * 移动表单标识
	 */
	private String mobFormKey;

	/**
	 * PC单据标识
	 */
	private String pcEntityKey;

	/**
	 * 移动表单与PC单据字段映射，key：移动表单字段标识，值：PC单据字段节点
	 */
	private Map<String, PropertyNode> fieldMapping;

	/**
	 * 分录关联关系列表
	 */
	private List<EntryMappingRelationship> entryMappingRelationships;

	/**
	 * 搜索字段标识列表
	 */
	private List<String> searchFieldKeys;

	/**
	 * 移动分录key到字段key列表的映射。
	 *
	 * <p>键（key）是移动分录的标识，值（value）是该分录支持的字段key列表。</p>
	 */
	private Map<String, List<String>> mobEntryKeyToFieldKeys;

	public String getMobFormKey() {
		return mobFormKey;
	}

	public void setMobFormKey(String mobFormKey) {
		this.mobFormKey = mobFormKey;
	}

	/**
	 * Only the getter carries the SDK deprecation mark; the setter stays unmarked.
	 */
	@SdkDeprecated
	public String getPcEntityKey() {
		return pcEntityKey;
	}

	public void setPcEntityKey(String pcEntityKey) {
		this.pcEntityKey = pcEntityKey;
	}

	public Map<String, PropertyNode> getFieldMapping() {
		return fieldMapping;
	}

	public void setFieldMapping(Map<String, PropertyNode> fieldMapping) {
		this.fieldMapping = fieldMapping;
	}

	public List<String> getSearchFieldKeys() {
		return searchFieldKeys;
	}

	public void setSearchFieldKeys(List<String> searchFieldKeys) {
		this.searchFieldKeys = searchFieldKeys;
	}

	public List<EntryMappingRelationship> getEntryMappingRelationships() {
		return entryMappingRelationships;
	}

	public void setEntryMappingRelationships(List<EntryMappingRelationship> entryMappingRelationships) {
		this.entryMappingRelationships = entryMappingRelationships;
	}

	public Map<String, List<String>> getMobEntryKeyToFieldKeys() {
		return mobEntryKeyToFieldKeys;
	}

	public void setMobEntryKeyToFieldKeys(Map<String, List<String>> mobEntryKeyToFieldKeys) {
		this.mobEntryKeyToFieldKeys = mobEntryKeyToFieldKeys;
	}
}
