/*
 * Holds only a game's name as text, with a plain getter and setter.
 */
package com.telvalin.entity;

/**
 * 不参加活动的游戏
 */
public class Invalidgame extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String gamename;

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
}
