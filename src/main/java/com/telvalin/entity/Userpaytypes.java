/*
 * Holds one user type as a single string, with a plain getter and setter.
 */
package com.telvalin.entity;

/**
 * 用户类型
 */
public class Userpaytypes extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
