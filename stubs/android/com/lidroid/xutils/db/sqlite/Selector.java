// Stand-in for xUtils' Selector: a query on one entity's table with one where clause.
package com.lidroid.xutils.db.sqlite;

/**
 * 查询条件：表 = 实体类的简单类名
 */
public class Selector {
	private final Class<?> entityType;
	private String where;
	private String[] args;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** 例如 where("countryId", "=", 3)；值以参数传入 */
	public Selector where(String columnName, String op, Object value) {
		where = columnName + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where;
	}

	public String[] getArgs() {
		return args;
	}
}
