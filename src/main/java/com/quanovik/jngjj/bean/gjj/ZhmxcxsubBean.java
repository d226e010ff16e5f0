/*
 * A plain pair of a title and its value, read only through getters.
 */
package com.quanovik.jngjj.bean.gjj;

/**
 * 名称与值，如服务银行的名称与编号
 */
public class ZhmxcxsubBean {
	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
