/*
 * Named base class whose helpers give random IDs and numbers, the current time, and
 * string-to-number parsing; ModelAdapter extends it with session access.
 */
package com.torritix.livebot.core.freemarker;

import com.wisdge.utils.RandomUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Random;

public abstract class BasicAdapter {
	
	private String name;
	
	public BasicAdapter(String name){
		this.name = name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}

	/**
	 * 获取一个随机的ID值（字符串）
	 * @return
	 */
	public String getRandomId(){
		return RandomUtils.getRandomId();
	}
	
	/**
	 * 获取一个数值，该值为一个范围在0至max之间的正数
	 * @param max
	 * @return
	 */
	public int random(int max){
		// max must be non-zero, because % 0 throws ArithmeticException; a new Random is built on
		// each call.
		return Math.abs((new Random()).nextInt()) % max;
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	public Date getDate(){
		return new Date();
	}

	/**
	 * 将一个字符串转换成标准的Integer类型
	 * @param s
	 * @return
	 */
	public Integer parseInt(String s) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text; parseDouble
		// and parseBigDecimal also reject bad text with NumberFormatException but throw
		// NullPointerException on null.
		return Integer.parseInt(s);
	}

	public Double parseDouble(String s) {
		return Double.parseDouble(s);
	}

	public BigDecimal parseBigDecimal(String s) {
		return new BigDecimal(s);
	}
}
