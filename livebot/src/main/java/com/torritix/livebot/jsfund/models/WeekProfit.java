/*
 * Models one fund's latest return entry from a map: the title, type, name, code and profit as
 * text, incomeunit as a BigDecimal, and funddate as a Date. The constructor passes the map to
 * Warpperable, which runs warpper and logs any exception.
 */
package com.torritix.livebot.jsfund.models;

import com.torritix.livebot.jsfund.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class WeekProfit extends Warpperable implements Serializable {

	private static final long serialVersionUID = 5388440345059760511L;
	private String title; //收益、涨幅
	private String fundtype; //货币基金
	private String fundname; //华夏聚利货币     
	private BigDecimal incomeunit; //0.2741 (若为货币基金，该字段表示当日每万份单位收益)
	private Date funddate; //20121121
	private String profit; //3.8630 （若为货币基金，此字段表示7日年化收益）
	private String fundcode; //000116    
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFundType() {
		return fundtype;
	}

	public void setFundType(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getFundName() {
		return fundname;
	}

	public void setFundName(String fundname) {
		this.fundname = fundname;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public Date getFundDate() {
		return funddate;
	}

	public void setFundDate(Date funddate) {
		this.funddate = funddate;
	}

	/**
	 * Both setFundCode and setFundcode write the same field.
	 */
	public void setFundCode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getFundCode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public WeekProfit(Map map) {
		super(map);
	}

	public BigDecimal getIncomeunit() {
		return incomeunit;
	}

	public void setIncomeunit(BigDecimal incomeunit) {
		this.incomeunit = incomeunit;
	}

	public void warpper(Map map) throws Exception {
		title = warpperString(map, "title");
		fundtype = warpperString(map, "fundtype");
		fundname = warpperString(map, "fundname");
		// A missing incomeunit becomes zero, not null.
		incomeunit = warpperBigDecimal(map, "incomeunit");
		profit = warpperString(map, "profit");
		// The value first becomes text, so an Integer 20121121 becomes "20121121" before it is
		// parsed with yyyyMMdd. If string2Date throws, fundcode, which is read next, stays null.
		funddate = Utils.string2Date(warpperString(map, "funddate"),"yyyyMMdd");
		fundcode = warpperString(map, "fundcode");
	}

}
