/*
 * Holds the single Result string of a password-change reply, read through getResult.
 */
package com.example.jinriapp.serializable;

import java.io.Serializable;

/**
 * 修改密码的返回：Result 为 T 表示成功。
 */
public class JinRiModiPwdResponse implements Serializable {
	private String Result;

	public String getResult() {
		return Result;
	}
}
