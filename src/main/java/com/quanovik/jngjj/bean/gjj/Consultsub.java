/*
 * A consulting sub-item, an id plus a title. Being Serializable lets it travel as an Intent extra.
 */
package com.quanovik.jngjj.bean.gjj;

import java.io.Serializable;

/**
 * 业务咨询子项
 */
public class Consultsub implements Serializable {
	/**
	 * The fixed id keeps serialized copies readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String titleid;
	private String title;

	public String getTitleid() {
		return titleid;
	}

	public String getTitle() {
		return title;
	}
}
