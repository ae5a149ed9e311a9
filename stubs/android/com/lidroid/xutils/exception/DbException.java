// Stand-in for xUtils' DbException: a failed query on the local database.
package com.lidroid.xutils.exception;

/**
 * 数据库操作失败
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
