/*
 * Integer purchase result codes: base 0, success 1, failure 2.
 */
package org.cocos2dx.plugin;

//此类为amazon的IAB结果常量枚举
public final class YBAmazonIAPId {
	public static final int BASE_ID = 0;
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;			
}
