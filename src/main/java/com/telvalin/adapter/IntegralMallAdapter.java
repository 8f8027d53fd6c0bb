package com.telvalin.adapter;

/**
 * 积分商城 adapter: only the type of IntegralMallActivity's unused initView parameter; no goods
 * data source exists to fill it.
 */
public class IntegralMallAdapter {
}
