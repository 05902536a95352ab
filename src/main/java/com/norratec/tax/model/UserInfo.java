package com.norratec.tax.model;

/**
 * 登录用户信息实体类
 *
 */
public class UserInfo {
	/**
	 * 操作员名称
	 */
	private String mc;
	
}
