// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice;

import java.util.List;

/**
 * One page of a query: its rows, the count of all rows, the page index (from 1) and the page size.
 */
public class JdbcPage<T> {
	private final List<T> rows;
	private final int total;
	private final int pageIndex;
	private final int pageSize;

	public JdbcPage(List<T> rows, int total, int pageIndex, int pageSize) {
		this.rows = rows;
		this.total = total;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public List<T> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}
}
