/*
 * Empty serializable base; every entity extends it so instances can be serialized.
 */
package com.telvalin.entity;

import java.io.Serializable;

public class BeanBase implements Serializable {
	private static final long serialVersionUID = 1L;
}
