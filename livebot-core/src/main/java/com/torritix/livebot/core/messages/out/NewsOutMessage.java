/*
 * A multi-article reply. setContent parses each item element of the content XML into an ordered
 * map. setProtocal can then make each map's url and picurl absolute. writeXml and jsonBody both
 * serialize the same list of maps.
 */
package com.torritix.livebot.core.messages.out;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

/**
 * 图文回复。内容的格式为：<br>
 * &lt;articles&gt;&lt;item&gt;&lt;title/&gt;&lt;description/&gt;&lt;picurl/&gt;&lt;url/&gt;&lt;/item&gt;...&lt;/articles&gt;
 */
public class NewsOutMessage extends OutMessage {
	public static final String MSGTYPE = "news";

	// 每篇文章: title, description, url, picurl
	private List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();

	@Override
	public String getMsgType() {
		return MSGTYPE;
	}

	/**
	 * 内容不是合法的XML时抛出IllegalArgumentException
	 */
	@Override
	public void setContent(String content) {
		super.setContent(content);
		// The list is cleared first, so a second setContent replaces the articles instead of
		// adding to them, and empty content leaves none.
		articles.clear();
		if (StringUtils.isEmpty(content))
			return;
		// Only direct item children of the root are read. Because jsonOf turns missing title,
		// description, url or picurl into "", later lookups never see null.
		for (Element item : OmUtils.parseContent(content).elements("item")) {
			articles.add(jsonOf("title", item.elementTextTrim("title"), "description", item.elementTextTrim("description"),
					"url", item.elementTextTrim("url"), "picurl", item.elementTextTrim("picurl")));
		}
	}

	/**
	 * 以服务器地址补全相对的图片和链接地址
	 */
	public void setProtocal(String serverUrl) {
		// This edits the maps in place, so it must follow setContent and is lost if setContent
		// runs again.
		for (Map<String, Object> article : articles) {
			article.put("url", OmUtils.absoluteUrl(serverUrl, (String) article.get("url")));
			article.put("picurl", OmUtils.absoluteUrl(serverUrl, (String) article.get("picurl")));
		}
	}

	@Override
	protected void writeXml(Element root) {
		// ArticleCount is taken from the list size, so it always matches the number of item
		// elements written below.
		addText(root, "ArticleCount", String.valueOf(articles.size()));
		Element items = root.addElement("Articles");
		for (Map<String, Object> article : articles) {
			Element item = items.addElement("item");
			addText(item, "Title", (String) article.get("title"));
			addText(item, "Description", (String) article.get("description"));
			addText(item, "PicUrl", (String) article.get("picurl"));
			addText(item, "Url", (String) article.get("url"));
		}
	}

	@Override
	protected Map<String, Object> jsonBody() {
		// The body holds the live list rather than a copy, and Jackson writes it as an array of
		// objects.
		Map<String, Object> body = jsonOf();
		body.put("articles", articles);
		return body;
	}
}
