/*
 * Indexes nodes by their keywords and searches them with Chinese query text. findNode returns at
 * most the given number of nodes, and every collect call replaces the whole index.
 */
package com.torritix.livebot.core.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritix.livebot.core.models.Node;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NodeSearcherTest {

	private static Node node(String id, String keywords) {
		Node n = new Node();
		n.setId(id);
		n.setName(id);
		n.setKeywords(keywords);
		return n;
	}

	@Test
	public void findsNodesByChineseKeywords() throws Exception {
		NodeSearcher searcher = new NodeSearcher();
		searcher.collect(Arrays.asList(node("buy", "基金申购 购买基金"), node("redeem", "基金赎回"),
				node("balance", "账户余额查询"), node("plain", "")));
		// The node with empty keywords is not indexed, which leaves three documents.
		assertEquals(3, searcher.getDocNoes().size());

		List<Node> hits = searcher.findNode("申购", 5);
		assertEquals(1, hits.size());
		assertEquals("buy", hits.get(0).getId());
		// "基金" occurs in both the buy and redeem keywords. The same query with a limit of 1
		// returns only one of the two hits.
		assertEquals(2, searcher.findNode("基金", 5).size());
		assertEquals(1, searcher.findNode("基金", 1).size());
		// every term must match
		hits = searcher.findNode("基金赎回", 5);
		assertEquals(1, hits.size());
		assertEquals("redeem", hits.get(0).getId());
		assertEquals("balance", searcher.findNode("余额", 5).get(0).getId());

		// collecting again drops the earlier nodes
		searcher.collect(Arrays.asList(node("new", "理财产品")));
		assertTrue(searcher.findNode("基金", 5).isEmpty());
		assertEquals("new", searcher.findNode("理财", 5).get(0).getId());
		// Releases the searcher once the checks are done.
		searcher.destory();
	}
}
