/*
 * Holds the text to search for and the PC bill fields to match it against.
 */
package kd.scmc.msmob.common.consts;

import java.util.List;

import kd.sdk.annotation.SdkPublic;

/**
 * 搜索参数：搜索内容及搜索的PC单字段
 */
@SdkPublic
public class SearchConstructor {

    /**
     * 搜索内容
     */
    private String searchText;

    /**
     * 搜索字段（PC单字段）
     */
    private List<String> fields;

    /**
     * Null until set; the field list is stored as passed.
     */
    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }
}
