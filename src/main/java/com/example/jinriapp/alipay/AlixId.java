/*
 * Defines two request codes offset from BASE_ID, giving 1 and 2.
 */
package com.example.jinriapp.alipay;

/**
 * 唯一编号
 *
 */
public class AlixId
{
	
	public static final int BASE_ID = 0;
	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}
