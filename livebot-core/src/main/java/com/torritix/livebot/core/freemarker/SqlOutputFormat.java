package com.torritix.livebot.core.freemarker;

import freemarker.core.CommonMarkupOutputFormat;
import freemarker.core.CommonTemplateMarkupOutputModel;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL数据面模板的输出格式：每个插值不拼入语句，而是记作一个绑定参数，语句中留下 ? 占位；
 * 插值两侧的单引号（'${x}'）一并去掉。一个模板渲染一次，用一个新实例。
 */
public class SqlOutputFormat extends CommonMarkupOutputFormat<SqlOutputFormat.SqlMarkup> {
	private static final Pattern MARK = Pattern.compile("'\u0001(\\d+)\u0002'|\u0001(\\d+)\u0002");

	private final List<String> values = new ArrayList<String>();
	private final List<Object> args = new ArrayList<Object>();

	/**
	 * 渲染结果中的标记换成 ? ，参数按其在语句中的次序存入 args
	 */
	public String toSql(String text) {
		Matcher m = MARK.matcher(text);
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			args.add(values.get(Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2))));
			m.appendReplacement(sql, "?");
		}
		m.appendTail(sql);
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}

	@Override
	public String escapePlainText(String plainTextContent) {
		values.add(plainTextContent);
		return "\u0001" + (values.size() - 1) + "\u0002";
	}

	@Override
	public void output(String textToEsc, Writer out) throws IOException {
		out.write(escapePlainText(textToEsc));
	}

	@Override
	public boolean isLegacyBuiltInBypassed(String builtInName) {
		return false;
	}

	@Override
	public String getName() {
		return "SQL";
	}

	@Override
	public String getMimeType() {
		return null;
	}

	@Override
	protected SqlMarkup newTemplateMarkupOutputModel(String plainTextContent, String markupContent) {
		return new SqlMarkup(this, plainTextContent, markupContent);
	}

	public static class SqlMarkup extends CommonTemplateMarkupOutputModel<SqlMarkup> {
		private final SqlOutputFormat format;

		SqlMarkup(SqlOutputFormat format, String plainTextContent, String markupContent) {
			super(plainTextContent, markupContent);
			this.format = format;
		}

		@Override
		public SqlOutputFormat getOutputFormat() {
			return format;
		}
	}
}
