/*
 * Serializable holder for one page of PC bill rows, an int count and the PageRequest it belongs
 * to. Each field is set on its own, so any of them stays null or zero until its setter runs.
 */
package kd.scmc.msmob.service.mservice.mobdata;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 分页结果：PC单数据、数据量及分页参数
 */
@SdkPublic
public class PageResult implements Serializable {

	private DynamicObject[] data;

	private int count;

	private PageRequest pageRequest;

	public DynamicObject[] getData() {
		return data;
	}

	public void setData(DynamicObject[] data) {
		this.data = data;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public PageRequest getPageRequest() {
		return pageRequest;
	}

	public void setPageRequest(PageRequest pageRequest) {
		this.pageRequest = pageRequest;
	}
}
