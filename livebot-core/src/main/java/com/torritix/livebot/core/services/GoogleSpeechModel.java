/*
 * Bean mirroring the speech recognition reply, with a status, an id and a list of hypotheses, each
 * pairing an utterance with its confidence; it carries data only and has no logic beyond getters
 * and setters.
 */
package com.torritix.livebot.core.services;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别服务的应答：{"status":0,"id":"...","hypotheses":[{"utterance":"...","confidence":0.9}]}
 */
public class GoogleSpeechModel {
	private int status;
	private String id;
	/**
	 * Starts as an empty list, so a reply without hypotheses reads as empty rather than null,
	 * unless a setter passes null.
	 */
	private List<Hypothesis> hypotheses = new ArrayList<Hypothesis>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Hypothesis> getHypotheses() {
		return hypotheses;
	}

	public void setHypotheses(List<Hypothesis> hypotheses) {
		this.hypotheses = hypotheses;
	}

	public static class Hypothesis {
		private String utterance;
		private double confidence;

		public String getUtterance() {
			return utterance;
		}

		public void setUtterance(String utterance) {
			this.utterance = utterance;
		}

		public double getConfidence() {
			return confidence;
		}

		public void setConfidence(double confidence) {
			this.confidence = confidence;
		}
	}
}
