/*
 * Names one data item of one data source, with both parts upper-cased and joined as "SOURCE.ITEM",
 * together with an optional where-condition and a value slot. generateSql builds a select
 * statement from these parts.
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.util.Errors;

public class Parameter {

	public String fullname;

	public String datasource;

	public String dataitem;

	public String condition;

	public Object value;

	public Parameter(String datasource, String dataitem) {
		this.datasource = datasource.toUpperCase();
		this.dataitem = dataitem.toUpperCase();
		fullname = new StringBuffer(datasource.toUpperCase()).append(".").append(dataitem.toUpperCase()).toString();
	}

	/**
	 * The condition is stored exactly as given and is not upper-cased.
	 */
	public Parameter(String datasource, String dataitem, String condition) {
		this.datasource = datasource.toUpperCase();
		this.dataitem = dataitem.toUpperCase();
		fullname = new StringBuffer(datasource.toUpperCase()).append(".").append(dataitem.toUpperCase()).toString();
		this.condition = condition;
	}

	/**
	 * Splits at the first dot, so "a.b.c" gives datasource "A" and dataitem "B.C". A name without
	 * a dot is checked with Errors.Assert before any substring call.
	 */
	public Parameter(String fullname) throws Exception {
		fullname = fullname.toUpperCase();
		int pos = fullname.indexOf('.');
		Errors.Assert(pos != -1, "common/eval/EvalNotFullDataItem");
		this.datasource = fullname.substring(0, pos);
		this.dataitem = fullname.substring(pos + 1);
		this.fullname = fullname;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * If no condition was ever set, StringBuffer appends the null as the text "null" after
	 * "where".
	 */
	public String generateSql() {
		return new StringBuffer("select ").append(datasource).append(".").append(dataitem).append(" from ").append(
				datasource).append(" where ").append(condition).toString();
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return new StringBuffer("datasource:").append(datasource).append(" dataitem:").append(dataitem).toString();
	}

}
