/*
 * Holds one text field, column1, unsplit; any splitting into separate words is left to the reader.
 */
package com.telvalin.entity;

/**
 * 热搜词 (column1: the words, comma separated)
 */
public class Column extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String column1;

	public String getColumn1() {
		return column1;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}
}
