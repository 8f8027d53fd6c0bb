/*
 * Wraps one Homelinkicon under data, on top of BeanBase; toString nests that object's own output,
 * or null.
 */
package com.telvalin.entity;

public class HomelinkiconResponse extends BeanBase {

	private static final long serialVersionUID = 1L;
	private Homelinkicon data;
	public Homelinkicon getData() {
		return data;
	}
	public void setData(Homelinkicon data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "HomelinkiconResponse [data=" + data + "]";
	}
	
	
	

}
