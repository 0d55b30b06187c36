/*
 * Immutable, serializable pair of a zero-based page index and a page size. Both are fixed in the
 * constructor without any check on negative or zero values.
 */
package kd.scmc.msmob.service.mservice.mobdata;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 分页参数，页码从0开始
 */
@SdkPublic
public class PageRequest implements Serializable {

	private int pageIndex;

	private int pageSize;

	public PageRequest(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}
}
