/*
 * One consulting item with its id, display name, guide mode, condition question and its sub-items.
 * There are no setters, so the fields are only read through these getters.
 */
package com.quanovik.jngjj.bean.gjj;

import java.util.List;

/**
 * 业务咨询事项
 */
public class Consult {
	private String consultitemid;
	private String consultitem;
	/** "10" 直接进入子项列表，"20" 先选择条件 */
	private String guide;
	private String conditionTitle;
	private List<Consultsub> consultsubitem;

	public String getConsultitemid() {
		return consultitemid;
	}

	public String getConsultitem() {
		return consultitem;
	}

	public String getGuide() {
		return guide;
	}

	public String getConditionTitle() {
		return conditionTitle;
	}

	public List<Consultsub> getConsultsubitem() {
		return consultsubitem;
	}
}
