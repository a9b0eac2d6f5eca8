// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Base data service: a JdbcTemplate over the "dataSource" property, and named SQL templates read
 * from the classpath resource that the "templates" property names, in this form:
 * &lt;templates&gt;&lt;template name="config.findAll"&gt;&lt;![CDATA[SELECT ...]]&gt;&lt;/template&gt;...&lt;/templates&gt;
 */
public class DataService {
	private static final Log logger = LogFactory.getLog(DataService.class);

	private JdbcTemplate jdbcTemplate;
	private String templates;
	private Map<String, String> sqls;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public synchronized void setTemplates(String templates) {
		this.templates = templates;
		this.sqls = null;
	}

	/**
	 * The SQL of a named template; an unknown name throws IllegalArgumentException.
	 */
	public String getTemplate(String name) {
		String sql = loadTemplates().get(name);
		if (sql == null)
			throw new IllegalArgumentException("Unknown SQL template: " + name);
		return sql;
	}

	private synchronized Map<String, String> loadTemplates() {
		if (sqls != null)
			return sqls;
		if (templates == null)
			throw new IllegalStateException("No SQL templates resource set");
		String path = templates.startsWith("classpath:") ? templates.substring("classpath:".length()) : templates;
		Map<String, String> map = new HashMap<String, String>();
		try (InputStream in = new ClassPathResource(path).getInputStream()) {
			Document doc = new SAXReader().read(in);
			for (Element el : doc.getRootElement().elements("template"))
				map.put(el.attributeValue("name"), el.getText().trim());
		} catch (Exception e) {
			throw new IllegalStateException("Cann't load SQL templates from " + templates, e);
		}
		logger.debug("Loaded " + map.size() + " SQL templates from " + templates);
		sqls = map;
		return sqls;
	}

	public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... args) {
		return jdbcTemplate.query(sql, rowMapper, args);
	}

	/**
	 * The first row mapped, or null when there is none.
	 */
	public <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object... args) {
		List<T> list = jdbcTemplate.query(sql, rowMapper, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The first row's single column, or null when there is no row.
	 */
	public <T> T queryForObject(String sql, Class<T> requiredType, Object... args) {
		List<T> list = jdbcTemplate.queryForList(sql, requiredType, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Map<String, Object>> queryForList(String sql, Object... args) {
		return jdbcTemplate.queryForList(sql, args);
	}

	public int update(String sql, Object... args) {
		return jdbcTemplate.update(sql, args);
	}

	/**
	 * Runs one statement per row of arguments and returns the summed count of changed rows.
	 */
	public int batchUpdate(String sql, List<Object[]> batchArgs) {
		if (batchArgs.isEmpty())
			return 0;
		int total = 0;
		for (int count : jdbcTemplate.batchUpdate(sql, batchArgs))
			total += count;
		return total;
	}

	/**
	 * One page of the query; pageIndex counts from 1 (anything below 1 reads as 1).
	 */
	public <T> JdbcPage<T> queryForPage(int pageSize, int pageIndex, String sql, RowMapper<T> rowMapper,
			Object... args) {
		int index = Math.max(pageIndex, 1);
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sql + ") t", Integer.class, args);
		Object[] pageArgs = new Object[args.length + 2];
		System.arraycopy(args, 0, pageArgs, 0, args.length);
		pageArgs[args.length] = pageSize;
		pageArgs[args.length + 1] = (index - 1) * pageSize;
		List<T> rows = jdbcTemplate.query(sql + " LIMIT ? OFFSET ?", rowMapper, pageArgs);
		return new JdbcPage<T>(rows, total == null ? 0 : total, index, pageSize);
	}
}
