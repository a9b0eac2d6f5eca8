/*
 * Builds an in-memory full-text index over node keywords and answers keyword queries with the
 * matching nodes. collect wipes any earlier index and map, writes one document per node with
 * non-empty keywords holding its id and keywords, and records each id against its node. It then
 * opens the reader and searcher that findNode uses, so collect must run before any search.
 * findNode parses the query with the same IK analyzer used at indexing, takes the top hits and
 * maps each stored id back to its node.
 */
package com.torritix.livebot.core.searcher;

import com.torritix.livebot.core.models.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class NodeSearcher {
	private static final Log logger = LogFactory.getLog(NodeSearcher.class);
	private static final String idName = "ID";
	private static final String keywordsName = "KEYWORDS";
	/**
	 * One analyzer instance tokenizes both at indexing and at query time, so query terms are split
	 * the same way as indexed keywords.
	 */
	private Analyzer analyzer = new IKAnalyzer();
	private Directory directory = new RAMDirectory();
	private IndexReader reader = null;
	private IndexSearcher searcher = null;
	/**
	 * Maps node id to node for the current index only; each collect clears it.
	 */
	private Map<String, Node> nodesMap = new HashMap<String, Node>();

	public void collect(Collection<Node> nodes) throws IOException {
		this.resetSearch();

		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_45, analyzer);
		config.setOpenMode(IndexWriterConfig.OpenMode.CREATE); // create(自动创建)
		IndexWriter writer = new IndexWriter(directory, config);

		Document doc;
		long startTime = new Date().getTime();

		// Nodes with null or empty keywords are neither indexed nor mapped, so no search can
		// return them.
		for (Node node : nodes) {
			if (!StringUtils.isEmpty(node.getKeywords())) {
				doc = new Document();
				doc.add(new StringField(idName, node.getId(), Field.Store.YES));
				doc.add(new TextField(keywordsName, node.getKeywords(), Field.Store.YES));
				writer.addDocument(doc);
				nodesMap.put(node.getId(), node);
			}
		}

		writer.close();
		long endTime = new Date().getTime();
		logger.debug("Lucence index collect completed. it takes " + (endTime - startTime) + " milliseconds.");

		reader = DirectoryReader.open(directory);
		searcher = new IndexSearcher(reader);

		// An id that appears twice gives two documents but one map entry (the later node wins),
		// which shows up here as a count mismatch.
		if (reader.numDocs() != nodesMap.size()) {
			logger.error("不一致的索引计数和索引文档数. reader.docs=" + reader.numDocs() + " and nodes=" + nodesMap.size());
		}

		logger.debug(String.format("搜集到[ %d ]个 节点索引记录", reader.numDocs()));
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes affect what findNode returns.
	 */
	public Map<String, Node> getDocNoes() {
		return nodesMap;
	}

	/**
	 * Returns at most scoreSize nodes in score order and throws ParseException when the keywords
	 * are not valid query syntax. When an id was indexed twice, both documents resolve to the same
	 * node, so that node can appear twice.
	 */
	public List<Node> findNode(String keywords, int scoreSize) throws IOException, ParseException {
		// 使用QueryParser查询分析器构造Query对象
		QueryParser qp = new QueryParser(Version.LUCENE_45, keywordsName, analyzer);
		// With AND, every term the analyzer produces from the keywords must be present; "price
		// list" matches only nodes whose keywords contain both terms.
		qp.setDefaultOperator(QueryParser.AND_OPERATOR);
		Query query = qp.parse(keywords);
		// 搜索相似度最高的scoreSize条记录
		TopDocs topDocs = searcher.search(query, scoreSize);
		logger.debug("命中：" + topDocs.totalHits + " 个节点搜索, Keywords=" + keywords);

		List<Node> hits = new ArrayList<Node>();
		ScoreDoc[] scoreDocs = topDocs.scoreDocs;
		// Both bounds are checked because scoreDocs holds at most scoreSize entries; with
		// scoreSize 5 and 3 total hits the loop runs 3 times.
		for (int i = 0; i < topDocs.totalHits && i < scoreSize; i++) {
			Document targetDoc = searcher.doc(scoreDocs[i].doc);
			hits.add(nodesMap.get(targetDoc.getField(idName).stringValue()));
		}

		return hits;
	}

	/**
	 * Closes the reader before a rebuild but keeps the directory, whose contents the CREATE open
	 * mode in collect then replaces.
	 */
	private void resetSearch() {
		nodesMap.clear();
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			reader = null;
		}

		if (searcher != null)
			searcher = null;
	}

	/**
	 * Closes only the directory; an open reader is not closed here.
	 */
	public void destory() {
		if (directory != null)
			try {
				directory.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
