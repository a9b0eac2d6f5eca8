/*
 * Sends recorded voice bytes to a speech-recognition HTTP service and returns the first
 * transcription in its reply. recognition posts the bytes with the given content type, reads the
 * whole reply as text, parses it as JSON into GoogleSpeechModel and takes the first hypothesis's
 * utterance. One static HTTP client is shared by every instance and call. Any failure, or a reply
 * with no hypotheses, yields null.
 */
package com.torritix.livebot.core.services;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class GoogleRecognition {
	private static final Log logger = LogFactory.getLog(GoogleRecognition.class);
	private static final String RECOGNITION_URL = "http://www.google.com/speech-api/v1/recognize?xjerr=1&client=chromium&lang=zh-CN&pfilter=0&maxresults=1";
	// 共用一个客户端及其连接池；应答内容读完即归还连接
	private static final CloseableHttpClient httpClient = HttpClients.createDefault();
	
	public String recognition(final byte[] voiceBytes, String contentType) {
		// A null content type defaults to AMR audio sampled at 8000 Hz.
		if (contentType == null)
			contentType = "audio/amr; rate=8000";

		try {
			// The speech.url system property, when set, replaces the built-in endpoint; it is read
			// on every call.
			HttpPost httpPost = new HttpPost(System.getProperty("speech.url", RECOGNITION_URL));
			httpPost.setHeader("Content-Type", contentType);

			// The producer writes the whole array at once. EntityTemplate reports an unknown
			// length, so HttpClient streams the body without a Content-Length header.
			ContentProducer cp = new ContentProducer() {
				public void writeTo(OutputStream outstream) throws IOException {
					outstream.write(voiceBytes);
				}
			};
			httpPost.setEntity(new EntityTemplate(cp));

			HttpResponse response = httpClient.execute(httpPost);

			ObjectMapper mapper = new ObjectMapper();
			String content = EntityUtils.toString(response.getEntity());

			GoogleSpeechModel model = mapper.readValue(content, GoogleSpeechModel.class);

			if (model.getHypotheses().size() > 0)
				return model.getHypotheses().get(0).getUtterance();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		}
		return null;
	}	
}
