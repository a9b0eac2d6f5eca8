package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the fund company's mobile trading service (etrading/mobileservice.jsp), which can't
 * be had. Form posts carry "cmd"; the JSON reply holds result "0", or result "-1" and errmsg.
 * Accounts, WeChat bindings (openid/token), trade accounts, credit cards, shares, orders,
 * fixed-investment contracts and their records, risk answers and SMS codes live in memory. The
 * password set at account opening is the login password (sent in clear) and the trade password
 * (sent as MD5 hex). Shares are bought and redeemed at a unit value of 1. /etrading/identitycode
 * serves the blank verification image.
 */
public class FundService implements HttpHandler {
	private final ObjectMapper json = new ObjectMapper();
	private final Random random = new Random();
	private int seq = 1000;

	private final List<Map<String, Object>> funds = Arrays.asList(
			row("fundcode", "000001", "fundname", "示例货币A", "fundtype", "1", "title", "七日年化", "incomeunit", "0.6521", "profit", "2.415%"),
			row("fundcode", "000002", "fundname", "示例稳健债券", "fundtype", "2", "title", "近一周收益", "incomeunit", "1.0832", "profit", "0.120%"));
	private final List<Map<String, Object>> solutions = Arrays.asList(
			row("solutionid", "S01", "solutionname", "稳健定投", "fundcode", "000001", "risklevel", "1"),
			row("solutionid", "S02", "solutionname", "积极定投", "fundcode", "000002", "risklevel", "3"));
	private final List<Map<String, Object>> banks = Arrays.asList(
			row("bankserial", "002", "bankname", "工商银行", "banktel", "95588", "creditcard", "1"),
			row("bankserial", "005", "bankname", "建设银行", "banktel", "95533", "creditcard", "1"),
			row("bankserial", "009", "bankname", "示例银行", "banktel", "95500", "creditcard", "0"));
	private final List<Map<String, Object>> logintypes = Arrays.asList(
			row("logintype", "0", "logintypetext", "证件号码"), row("logintype", "1", "logintypetext", "手机号码"));

	private final List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
	private final Map<String, Map<String, Object>> bound = new HashMap<String, Map<String, Object>>();
	private final List<Map<String, Object>> tradeaccos = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> contracts = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> hisrecords = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
	private final Map<String, String> smscodes = new HashMap<String, String>();

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("/identitycode")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_BYTE_GRAY), "png", png);
			StandinServer.send(ex, 200, "image/png", png.toByteArray());
			return;
		}
		if (!path.endsWith("/mobileservice.jsp")) {
			StandinServer.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, Object> reply;
		try {
			reply = answer(StandinServer.form(ex), "http://" + ex.getRequestHeaders().getFirst("Host"));
		} catch (RuntimeException e) {
			reply = fail("请求参数有误: " + e);
		}
		StandinServer.send(ex, 200, "application/json; charset=UTF-8", json.writeValueAsBytes(reply));
	}

	/** The SMS code last sent to the mobile (what its phone received), or null. */
	public synchronized String smsCode(String mobile) {
		return smscodes.get(mobile);
	}

	Map<String, Object> answer(Map<String, String> p, String base) {
		String cmd = String.valueOf(p.get("cmd"));
		Map<String, Object> account, tradeAcco, s, o;
		switch (cmd) {
		case "initial":
			List<Map<String, Object>> profits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fund : funds) {
				profits.add(new LinkedHashMap<String, Object>(fund));
				profits.get(profits.size() - 1).put("funddate", today("yyyyMMdd"));
			}
			return ok("identityurl", base + "/etrading/identitycode", "weekprofit", profits, "hifasprod", solutions,
					"openbanks", banks, "logintype", logintypes);
		case "login":
			account = first(accounts, "1".equals(p.get("logintype")) ? "mobile" : "identityno", p.get("loginnumber"));
			if (account == null)
				return fail("账户不存在");
			if (!account.get("pwd").equals(p.get("loginpwd")))
				return fail("密码错误");
			bound.put(p.get("token"), account);
			return ok("custno", account.get("custno"), "custname", account.get("custname"), "usertype", account.get("usertype"));
		case "queryweixinbindinfo":
			account = bound.get(p.get("openid"));
			return account == null ? ok("binded", "N", "errmsg", "该微信号未绑定") : ok("binded", "Y", "usertype", account.get("usertype"), "custname", account.get("custname"));
		case "unbindwexininfo":
			return bound.remove(p.get("openid")) == null ? fail("该微信号未绑定") : ok();
		case "getpaymentcard":
			return ok("banklist", "2".equals(p.get("type")) ? where(banks, "creditcard", "1") : banks);
		case "sendvalidatemoney":
			tradeAcco = first(tradeaccos, "tradeacco", p.get("tradeacco"));
			Map<String, Object> bank = first(banks, "bankserial", p.get("repaybankno"));
			if (tradeAcco == null)
				return fail("交易账号不存在");
			if (bank == null || !"1".equals(bank.get("creditcard")))
				return fail("该银行不支持信用卡还款");
			if (first(cards, "tradeacco", tradeAcco.get("tradeacco"), "bankacco", p.get("repaybankacco")) == null)
				cards.add(row("custno", tradeAcco.get("custno"), "tradeacco", tradeAcco.get("tradeacco"), "repaysequence", next(),
						"bankacco", p.get("repaybankacco"), "bankserial", bank.get("bankserial"), "bankname", bank.get("bankname"),
						"repaybankcardtype", p.get("repaybankcardtype"), "enablerealrepay", "0"));
			return ok("validatemoney", "0.01");
		case "querypaymentstate":
			o = first(cards, "tradeacco", p.get("tradeacco"), "bankacco", p.get("bankacco"));
			if (o == null)
				return fail("未找到该信用卡的验证记录");
			o.put("enablerealrepay", "1"); // the small validation payment counts as paid
			return ok("paystate", "1");
		case "sendsmscode":
			if (p.get("mobile") == null || p.get("mobile").isEmpty())
				return fail("手机号码不能为空");
			smscodes.put(p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
			System.out.println("SMS to " + p.get("mobile") + ": " + smscodes.get(p.get("mobile")));
			return ok();
		case "validatesmscode":
			String code = smscodes.get(p.get("mobile"));
			if (code == null || !code.equals(p.get("validatecode")))
				return fail("短信验证码错误");
			smscodes.remove(p.get("mobile"));
			return ok();
		case "openvalidate":
			for (String k : new String[] { "custname", "identityno", "bankacco", "mobile", "tradepwd" })
				if (p.get(k) == null || p.get(k).isEmpty())
					return fail("开户信息不完整: " + k);
			if (first(accounts, "identityno", p.get("identityno")) != null)
				return fail("该证件号码已开户");
			bank = first(banks, "bankserial", p.get("bankserial"));
			if (bank == null)
				return fail("不支持该银行");
			account = row("custno", next(), "custname", p.get("custname"), "identitytype", p.get("identitytype"), "identityno", p.get("identityno"),
					"sex", p.get("sex"), "birthday", p.get("birthday"), "mobile", p.get("mobile"), "pwd", p.get("tradepwd"), "usertype", "1");
			accounts.add(account);
			tradeAcco = row("custno", account.get("custno"), "tradeacco", next(), "acconame", account.get("custname"), "bankno", bank.get("bankserial"),
					"bankname", bank.get("bankname"), "bankacco", p.get("bankacco"), "cardno", p.get("bankacco"), "banktype", "1",
					"capitalmode", "4", "subcapitalmode", "", "mainflag", "1", "ispayable", "1", "ismmfb", "0", "israpidredeem", "1", "custtype", "1");
			tradeaccos.add(tradeAcco);
			if (p.get("token") != null)
				bound.put(p.get("token"), account);
			return ok("opentype", "4", "custno", account.get("custno"), "tradeacco", tradeAcco.get("tradeacco"));
		}

		account = bound.get(p.get("token"));
		if (account == null)
			return fail("未登录或登录已失效");
		Object custno = account.get("custno");
		tradeAcco = first(tradeaccos, "custno", custno, "tradeacco", p.get("tradeacco"));
		boolean pwdOk = md5((String) account.get("pwd")).equals(p.get("tradepwd"));
		List<Map<String, Object>> rows;
		switch (cmd) {
		case "tradelist":
			rows = where(shares, "custno", custno);
			return ok("tradeaccolist", where(tradeaccos, "custno", custno), "sharelist", rows,
					"allavailableshare", sum(rows, "availableshare", null), "allfundtotalShare", sum(rows, "totalshare", null));
		case "queryshare":
			return ok("sharelist", where(shares, "custno", custno));
		case "declare":
		case "redeem":
			Map<String, Object> fund = first(funds, "fundcode", p.get("fundcode"));
			BigDecimal amount = new BigDecimal(p.get("requestbala"));
			if (tradeAcco == null || fund == null)
				return fail(tradeAcco == null ? "交易账号不存在" : "基金不存在");
			if (!pwdOk)
				return fail("交易密码错误");
			if (amount.signum() <= 0)
				return fail("申请金额必须大于0");
			s = first(shares, "tradeacco", tradeAcco.get("tradeacco"), "fundcode", fund.get("fundcode"));
			if (cmd.equals("declare")) {
				if (s == null)
					shares.add(s = row("custno", custno, "tradeacco", tradeAcco.get("tradeacco"), "fundcode", fund.get("fundcode"), "fundtype", fund.get("fundtype"),
							"sharetype", "A", "totalshare", "0.00", "availableshare", "0.00", "income", "0.00"));
				add(s, amount);
				o = order(custno, tradeAcco, fund, amount, "申购");
				return ok("resultdesc", "申购申请已受理", "requestno", o.get("requestno"), "requestdate", o.get("requestdate"),
						"requesttime", today("HHmmss"), "requestbala", o.get("requestbala"),
						"orderstate", row("state", o.get("state"), "statedesc", o.get("statedesc")), "needreloadcardlist", "0");
			}
			if (s == null || new BigDecimal((String) s.get("availableshare")).compareTo(amount) < 0)
				return fail("可用份额不足");
			add(s, amount.negate());
			o = order(custno, tradeAcco, fund, amount, "赎回");
			return ok("resultdesc", "赎回申请已受理", "requestno", o.get("requestno"), "returnbank", tradeAcco.get("bankname"), "fundcode", fund.get("fundcode"),
					"requestdate", o.get("requestdate"), "requesttime", o.get("requesttime"), "requestbala", o.get("requestbala"));
		case "query":
			rows = dated(where(orders, "custno", custno), p);
			if (p.get("fundcode") != null)
				rows = where(rows, "fundcode", p.get("fundcode"));
			return page(rows, p, "recordlist");
		case "hisriskquery":
			return ok("riskflag", account.get("risklevel") == null ? "0" : "1", "risklevel", account.get("risklevel"));
		case "hisrisksave":
			int sum = 0, n = 0;
			for (char c : String.valueOf(p.get("answer")).toUpperCase().toCharArray())
				if (c >= 'A' && c <= 'E') {
					sum += c - 'A' + 1;
					n++;
				}
			if (n == 0)
				return fail("请完成风险测评问卷");
			account.put("answer", p.get("answer"));
			account.put("risklevel", String.valueOf((sum + n - 1) / n));
			return ok("risklevel", account.get("risklevel"));
		case "hisriskmatch":
			o = first(solutions, "solutionid", p.get("solutionid"));
			if (o == null)
				return fail("定投方案不存在");
			return ok("riskmatch", account.get("risklevel") != null
					&& Integer.parseInt((String) account.get("risklevel")) >= Integer.parseInt((String) o.get("risklevel")) ? "1" : "0");
		case "hisquerycontracts":
			rows = where(contracts, "custno", custno);
			return ok("contractlist", p.get("solutionid") == null ? rows : where(rows, "solutionid", p.get("solutionid")));
		case "hisbuy":
			o = first(solutions, "solutionid", p.get("solutionid"));
			amount = new BigDecimal(p.get("amount"));
			if (tradeAcco == null || o == null)
				return fail(tradeAcco == null ? "交易账号不存在" : "定投方案不存在");
			if (!pwdOk)
				return fail("交易密码错误");
			if (amount.signum() <= 0)
				return fail("定投金额必须大于0");
			Map<String, Object> contract = row("custno", custno, "contractid", next(), "tradeacco", tradeAcco.get("tradeacco"), "solutionid", o.get("solutionid"),
					"solutionname", o.get("solutionname"), "requestdate", today("yyyyMMdd"), "status", "1", "statustext", "正常",
					"capitalmode", tradeAcco.get("capitalmode"), "bankno", tradeAcco.get("bankno"), "bankname", tradeAcco.get("bankname"), "bankacco", tradeAcco.get("bankacco"),
					"hassigned", "1", "fixamt", money(amount), "fixfreq", "M", "fixday", today("d"));
			contracts.add(contract);
			s = his(contract, "buy", "039", "定投开通", amount);
			return ok("requestno", s.get("requestno"), "requestdate", s.get("requestdate"), "tradeacco", tradeAcco.get("tradeacco"), "openflag", "1",
					"contractid", contract.get("contractid"), "contractflag", "1", "fundcode", o.get("fundcode"), "requestbala", money(amount));
		case "hisexit":
			o = first(contracts, "custno", custno, "contractid", p.get("contractid"));
			if (o == null)
				return fail("定投协议不存在");
			if (!pwdOk)
				return fail("交易密码错误");
			if (!"1".equals(o.get("status")))
				return fail("定投协议已撤销");
			o.put("status", "0");
			o.put("statustext", "已撤销");
			s = his(o, "exit", "059", "定投撤销", new BigDecimal(p.get("amount")));
			return ok("requestno", s.get("requestno"), "requestdate", s.get("requestdate"));
		case "hisquerybuy":
		case "hisqueryexit":
		case "hisqueryconvert":
			String kind = cmd.substring(8);
			rows = dated(where(hisrecords, "custno", custno, "kind", kind), p);
			return page(p.get("contractid") == null ? rows : where(rows, "contractid", p.get("contractid")), p, kind + "list");
		case "querybankacco":
			rows = where(cards, "custno", custno);
			return ok("bankaccolist", p.get("repaybankcardtype") == null ? rows : where(rows, "repaybankcardtype", p.get("repaybankcardtype")));
		case "getbankaccoinfo":
			o = first(cards, "custno", custno, "repaysequence", p.get("repaysequence"));
			if (o == null)
				return fail("信用卡不存在");
			return ok("repaysequence", o.get("repaysequence"), "bankname", o.get("bankname"), "bankacco", o.get("bankacco"),
					"availableshare", sum(where(shares, "custno", custno), "availableshare", "1"));
		case "realrepay":
			o = first(cards, "custno", custno, "repaysequence", p.get("repaysequence"));
			amount = new BigDecimal(p.get("repayamount"));
			if (tradeAcco == null)
				return fail("交易账号不存在");
			if (!pwdOk)
				return fail("交易密码错误");
			if (o == null || !"1".equals(o.get("enablerealrepay")))
				return fail("该信用卡未通过验证");
			s = first(shares, "tradeacco", tradeAcco.get("tradeacco"), "fundcode", p.get("fundcode"));
			if (amount.signum() <= 0 || s == null || new BigDecimal((String) s.get("availableshare")).compareTo(amount) < 0)
				return fail("可用份额不足");
			add(s, amount.negate());
			o = order(custno, tradeAcco, first(funds, "fundcode", p.get("fundcode")), amount, "信用卡还款");
			return ok("requestno", o.get("requestno"), "requestdate", o.get("requestdate"), "repayamount", o.get("requestbala"));
		case "addmmfbprotocol":
			if (tradeAcco == null)
				return fail("交易账号不存在");
			if (!pwdOk)
				return fail("交易密码错误");
			tradeAcco.put("ismmfb", "1");
			tradeAcco.put("holdminbala", p.get("holdminbala"));
			tradeAcco.put("debitmaxbala", p.get("debitmaxbala"));
			tradeAcco.put("paydate", p.get("paydate"));
			return ok("protocolno", next());
		}
		return fail("不支持的命令: " + cmd);
	}

	private Map<String, Object> order(Object custno, Map<String, Object> t, Map<String, Object> f, BigDecimal amount, String operation) {
		Map<String, Object> o = row("custno", custno, "requestno", next(), "requestdate", today("yyyyMMdd"), "requesttime", today("yyyyMMddHHmmss"),
				"tradeacco", t.get("tradeacco"), "fundcode", f.get("fundcode"), "fundname", f.get("fundname"), "requestbala", money(amount),
				"bank", t.get("bankno"), "bankname", t.get("bankname"), "bankacco", t.get("bankacco"),
				"state", "1", "statedesc", "已受理", "opration", operation);
		orders.add(o);
		return o;
	}

	private Map<String, Object> his(Map<String, Object> contract, String kind, String businflag, String text, BigDecimal amount) {
		Map<String, Object> h = row("custno", contract.get("custno"), "contractid", contract.get("contractid"), "kind", kind,
				"requestno", next(), "businflag", businflag, "businflagtext", text, "requestbala", money(amount),
				"requestdate", today("yyyyMMdd"), "acceptdate", today("yyyyMMdd"), "state", "1", "statetext", "已受理",
				"confirmflag", "0", "confirmflagtext", "未确认");
		hisrecords.add(h);
		return h;
	}

	/** The rows whose requestdate lies within begindate..enddate, where given. */
	private static List<Map<String, Object>> dated(List<Map<String, Object>> rows, Map<String, String> p) {
		List<Map<String, Object>> in = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			String d = (String) r.get("requestdate");
			if ((p.get("begindate") == null || d.compareTo(p.get("begindate")) >= 0) && (p.get("enddate") == null || d.compareTo(p.get("enddate")) <= 0))
				in.add(r);
		}
		return in;
	}

	private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p, String key) {
		int size = Integer.parseInt(p.containsKey("pagesize") ? p.get("pagesize") : "10");
		int number = Integer.parseInt(p.containsKey("pagenumber") ? p.get("pagenumber") : "1");
		int from = Math.min(rows.size(), Math.max(0, (number - 1) * size));
		List<Map<String, Object>> part = rows.subList(from, Math.min(rows.size(), from + size));
		return ok("totalrecord", String.valueOf(rows.size()), "returnrecord", String.valueOf(part.size()),
				"pagenumber", String.valueOf(number), "pagesize", String.valueOf(size), key, part);
	}

	/** Adds to a share's total and available parts. */
	private static void add(Map<String, Object> share, BigDecimal amount) {
		share.put("totalshare", money(new BigDecimal((String) share.get("totalshare")).add(amount)));
		share.put("availableshare", money(new BigDecimal((String) share.get("availableshare")).add(amount)));
	}

	/** The sum of a key over the share rows, of the fund type when given. */
	private static String sum(List<Map<String, Object>> rows, String key, String fundtype) {
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, Object> r : rows)
			if (fundtype == null || fundtype.equals(r.get("fundtype")))
				total = total.add(new BigDecimal((String) r.get(key)));
		return money(total);
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> rows, Object... kv) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		outer: for (Map<String, Object> r : rows) {
			for (int i = 0; i < kv.length; i += 2)
				if (kv[i + 1] == null || !kv[i + 1].equals(r.get(kv[i])))
					continue outer;
			found.add(r);
		}
		return found;
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows, Object... kv) {
		List<Map<String, Object>> found = where(rows, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = row(kv);
		r.put("result", "0");
		return r;
	}

	private static Map<String, Object> fail(String errmsg) {
		return row("result", "-1", "errmsg", errmsg);
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
