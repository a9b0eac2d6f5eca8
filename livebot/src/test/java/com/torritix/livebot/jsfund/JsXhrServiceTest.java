/*
 * Drives JsXhrService's command methods against an in-process StandinServer and checks the Result
 * values and face models it decodes from the replies. One server and one service are started in
 * start() and shared by every test, so anything a test creates stays on the server for the later
 * tests. That is why each test opens an account under its own openId. Most tests begin with
 * open(), which does the opening, login and trade-account lookup in order. call() skips the cmd
 * methods and sends raw parameters through getResultMap, so the model classes can be built
 * straight from the same replies.
 */
package com.torritix.livebot.jsfund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torritix.livebot.jsfund.model.Declare;
import com.torritix.livebot.jsfund.model.Initial;
import com.torritix.livebot.jsfund.model.Openbanks;
import com.torritix.livebot.jsfund.model.QueryFaceNew;
import com.torritix.livebot.jsfund.model.RecordNew;
import com.torritix.livebot.jsfund.model.RedeemFaceNew;
import com.torritix.livebot.jsfund.models.Contract;
import com.torritix.livebot.jsfund.models.DeclareFace;
import com.torritix.livebot.jsfund.models.HifasBuy;
import com.torritix.livebot.jsfund.models.HisbuyFace;
import com.torritix.livebot.jsfund.models.HisexitFace;
import com.torritix.livebot.jsfund.models.HisqueryContractsFace;
import com.torritix.livebot.jsfund.models.HisquerybuyFace;
import com.torritix.livebot.jsfund.models.HisqueryconvertFace;
import com.torritix.livebot.jsfund.models.HisqueryexitFace;
import com.torritix.livebot.jsfund.models.HisriskmatchFace;
import com.torritix.livebot.jsfund.models.HisriskqueryFace;
import com.torritix.livebot.jsfund.models.HisrisksaveFace;
import com.torritix.livebot.jsfund.models.InitialFace;
import com.torritix.livebot.jsfund.models.LoginType;
import com.torritix.livebot.jsfund.models.Openbank;
import com.torritix.livebot.jsfund.models.QueryFace;
import com.torritix.livebot.jsfund.models.Record;
import com.torritix.livebot.jsfund.models.RecordYH;
import com.torritix.livebot.jsfund.models.RedeemFace;
import com.torritix.livebot.jsfund.models.Result;
import com.torritix.livebot.jsfund.models.Tradeacco;
import com.torritix.livebot.jsfund.models.TradelistFace;
import com.torritix.livebot.jsfund.test.JsonUtils;

import standin.StandinServer;

/** JsXhrService against the fund service stand-in; each test works on its own account. */
public class JsXhrServiceTest {
	/**
	 * Each account uses this one password for login and for trading. The cmd methods are given it
	 * as is, while raw requests through call() carry MD5Encryptor's hash of it as tradepwd.
	 */
	private static final String PWD = "123456";
	private static StandinServer server;
	private static JsXhrService service;

	@BeforeClass
	public static void start() throws Exception {
		server = new StandinServer(0);
		System.setProperty("jsfund.initialUrl", server.url("/etrading/mobileservice.jsp"));
		// The service's target URL and the jsfund.initialUrl property both point at the same path
		// on the server.
		service = new JsXhrService(server.url("/etrading/mobileservice.jsp"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
		// The property is cleared because system properties outlive the test class in the same
		// JVM.
		System.clearProperty("jsfund.initialUrl");
	}

	/** Opens an account (ID-openId, mobile M-openId), logs openId in; returns its trade account. */
	private static String open(String openId) {
		// The identity number, bank card and mobile are all built from openId, so each test gets a
		// distinct account. For "o-login" they are "ID-o-login", "6222o-login" and "M-o-login".
		// Opening a second account with the same identity number fails, as opensAccountThenLogsIn
		// asserts. Passing the reply message as the assertion text shows the server's reason if
		// opening fails.
		Result r = service.cmdOpenvalidate("张三", "0", "ID-" + openId, "1", "1980-01-01", "6222" + openId, "M-" + openId, "002", PWD);
		assertFalse(r.getMessage(), r.isError());
		// Logs in by identity number (login type "0"), with openId as the token that the later cmd
		// calls pass.
		assertFalse(service.cmdLogin(openId, "0", "ID-" + openId, PWD, "").isError());
		TradelistFace face = (TradelistFace) service.cmdTradelist(openId).getValue();
		// Opening creates one trade account, so the first entry of the list is that account.
		return ((Tradeacco) face.getTradeaccolist().get(0)).getTradeacco();
	}

	/**
	 * kv alternates keys and values, for example ("cmd", "query", "pagesize", "1"). An odd count
	 * throws ArrayIndexOutOfBoundsException at kv[i + 1].
	 */
	private static Map call(String... kv) {
		Map params = new HashMap();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		return service.getResultMap(params);
	}

	@Test
	public void initialisesAndServesVerifyImage() throws Exception {
		Result r = service.cmdInit();
		InitialFace face = (InitialFace) r.getValue();
		assertFalse(r.isError());
		assertEquals("000001", face.getWeekprofit().getFundCode());
		assertEquals(2, face.getHifasSolutions().size());
		assertEquals("工商银行", ((Openbank) face.getOpenbanks().get(0)).getBankname());
		assertEquals("0", ((LoginType) face.getLogintypes().get(0)).getLogintype());
		// ImageIO.read returns null for bytes it can't decode as an image, so this checks that
		// identityurl serves a real image and not just some bytes.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(JsXhrService.getVerifyImage(face.getIdentityurl()))));
	}

	// noon read as midnight on a 12-hour clock; a decimal amount lost its exact value
	@Test
	public void repliesKeepNoonTimesAndExactAmounts() throws Exception {
		Map reply = JsonUtils.toHashMap("{\"result\":\"0\",\"requesttime\":\"20261217123000\",\"requestbala\":0.1}");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Record record = new Record(reply);
		// HH is the 0–23 hour, so the hour field 12 in the reply must print as 12, not 00.
		assertEquals("2026-12-17 12:30:00", format.format(record.getRequesttime()));
		// BigDecimal.equals also compares scale, so the amount must arrive as exactly 0.1 with
		// scale 1. A value such as 0.10, or the long binary expansion of a double, would fail
		// here.
		assertEquals(new BigDecimal("0.1"), record.getRequestbala());
		assertEquals("2026-12-17 12:30:00", format.format(new RecordYH(reply).getRequesttime()));
		assertEquals("2026-12-17 12:30:00", format.format(new RedeemFace(reply).getRequesttime()));
	}

	@Test
	public void opensAccountThenLogsIn() {
		open("o-login");
		// Reuses the identity number that open() registered, so the opening is refused.
		assertEquals("该证件号码已开户", service.cmdOpenvalidate("李四", "0", "ID-o-login", "1", "1980-01-01", "1", "2", "002", PWD).getMessage());
		// A fresh identity number, but bank serial "999" is not accepted.
		assertEquals("不支持该银行", service.cmdOpenvalidate("李四", "0", "ID-x", "1", "1980-01-01", "1", "2", "999", PWD).getMessage());
		assertEquals("密码错误", service.cmdLogin("o-login", "0", "ID-o-login", "bad", "").getMessage());
		assertEquals("账户不存在", service.cmdLogin("o-login", "0", "ID-nobody", PWD, "").getMessage());
		// Login type "1" logs in by mobile number under a second openId. The value is a map that
		// carries the name given at account opening.
		Result byMobile = service.cmdAccountLogin("o-login2", "1", "M-o-login", PWD);
		assertEquals("张三", ((Map) byMobile.getValue()).get("custname"));
	}

	@Test
	public void bindsAndUnbinds() {
		open("o-bind");
		// The login in open() is enough for the openId to count as authorized.
		assertEquals("1", service.cmdIsAuthorized("o-bind").getValue());
		assertFalse(service.cmdUnbind("o-bind").isError());
		// Once unbound, the authorization check and a second unbind both fail, and trade calls
		// under that openId are refused as not logged in.
		assertTrue(service.cmdIsAuthorized("o-bind").isError());
		assertTrue(service.cmdUnbind("o-bind").isError());
		assertEquals("未登录或登录已失效", service.cmdTradelist("o-bind").getMessage());
	}

	@Test
	public void listsTradeAccountsAndShares() {
		String acco = open("o-trade");
		// Until the balance-management protocol is signed, the list call gives the
		// unsigned-protocol message instead of the accounts.
		assertTrue(service.cmdTradeaccolist("o-trade").getMessage().startsWith("您还未签订余额理财协议"));
		assertTrue(service.cmdBalanceManageProtocolNew("o-trade", acco, "100", "5000", "bad", "1").isError());
		assertFalse(service.cmdBalanceManageProtocolNew("o-trade", acco, "100", "5000", PWD, "1").isError());
		assertEquals(acco, ((Tradeacco) ((List) service.cmdTradeaccolist("o-trade").getValue()).get(0)).getTradeacco());
		assertTrue(service.cmdQueryCurrentChare("o-trade").getValue() != null);
		// The result is not checked here. The declare only gives the account a 300 share, which
		// later shows up as "300.00" with two decimal places.
		service.cmdDeclare("o-trade", new BigDecimal("300"), PWD, "000001", acco);
		TradelistFace face = (TradelistFace) service.cmdTradelist("o-trade").getValue();
		assertEquals("300.00", face.getAllavailableshare());
		// getShareByAcco picks the share row that belongs to the given trade account out of the
		// share list.
		assertEquals("300.00", service.getShareByAcco(face.getSharelist(), acco).getAvailableshare());
		assertEquals("000001", ((Map) ((List) ((Map) service.cmdQueryCurrentChare("o-trade").getValue()).get("sharelist")).get(0)).get("fundcode"));
	}

	@Test
	public void declaresThenQueriesTheOrder() {
		String acco = open("o-buy");
		// 1000.5 comes back on the order record as 1000.50, two decimal places. BigDecimal.equals
		// needs that exact scale, so asserting with 1000.5 would fail.
		DeclareFace d = (DeclareFace) service.cmdDeclare("o-buy", new BigDecimal("1000.5"), PWD, "000001", acco).getValue();
		assertEquals(0, d.getResult());
		assertEquals("1", d.getOrderstate().getState());
		QueryFace q = (QueryFace) service.cmdQuery("o-buy", 1, "000001", 1, 10).getValue();
		assertEquals(1, q.getTotalrecord());
		Record rec = (Record) q.getRecordlist().get(0);
		assertEquals(d.getRequestno(), rec.getRequestno());
		assertEquals(new BigDecimal("1000.50"), rec.getRequestbala());
		// The query filters by fund code, so fund 000002, which got no order, yields zero records.
		assertEquals(0, ((QueryFace) service.cmdQuery("o-buy", 1, "000002", 1, 10).getValue()).getTotalrecord());
		// A wrong trade password still yields a DeclareFace, with result -1 and an error message,
		// not an error Result.
		DeclareFace bad = (DeclareFace) service.cmdDeclare("o-buy", BigDecimal.TEN, "bad", "000001", acco).getValue();
		assertEquals(-1, bad.getResult());
		assertEquals("交易密码错误", bad.getErrmsg());
		// An openId that never logged in gets an error Result.
		assertTrue(service.cmdQuery("o-nobody", 1, null, 1, 10).isError());
	}

	@Test
	public void redeemsUpToTheAvailableShare() {
		String acco = open("o-redeem");
		service.cmdDeclare("o-redeem", new BigDecimal("500"), PWD, "000001", acco);
		// 500 declared minus 200 redeemed leaves 300 available.
		RedeemFace r = (RedeemFace) service.cmdRedeem("o-redeem", new BigDecimal("200"), PWD, acco, "000001", "A").getValue();
		assertEquals(0, r.getResult());
		assertEquals(new BigDecimal("200.00"), r.getRequestbala());
		assertNotNull(r.getRequesttime());
		// 301 exceeds the 300 left, so the redeem is refused. The next line shows that the failed
		// attempt leaves the share at 300.00.
		RedeemFace over = (RedeemFace) service.cmdRedeem("o-redeem", new BigDecimal("301"), PWD, acco, "000001", "A").getValue();
		assertEquals("可用份额不足", over.getErrmsg());
		assertEquals("300.00", ((TradelistFace) service.cmdTradelist("o-redeem").getValue()).getAllavailableshare());
	}

	@Test
	public void savesAndQueriesRiskQuestionnaire() {
		open("o-risk");
		// Before any questionnaire is saved, the risk flag is 0 and no plan matches.
		assertEquals(0, ((HisriskqueryFace) service.cmdHisriskQuery("o-risk").getValue()).getRiskflag());
		assertEquals(0, ((HisriskmatchFace) service.cmdHisriskmatch("o-risk", "S01").getValue()).getRiskmatch());
		assertEquals("3", ((HisrisksaveFace) service.cmdHisriskSave("o-risk", "1:B,2:C,3:B").getValue()).getRisklevel());
		// An empty answer is rejected with result -1, and the level saved just before is kept.
		assertEquals(-1, ((HisrisksaveFace) service.cmdHisriskSave("o-risk", "").getValue()).getResult());
		HisriskqueryFace q = (HisriskqueryFace) service.cmdHisriskQuery("o-risk").getValue();
		assertEquals(1, q.getRiskflag());
		assertEquals("3", q.getRisklevel());
		// S02 matches only now that level 3 is stored. S01 did not match earlier because no level
		// existed then.
		assertEquals(1, ((HisriskmatchFace) service.cmdHisriskmatch("o-risk", "S02").getValue()).getRiskmatch());
	}

	@Test
	public void buysListsAndExitsFixedInvestment() {
		String acco = open("o-fix");
		HisbuyFace b = (HisbuyFace) service.cmdHisBuy("o-fix", acco, "S01", new BigDecimal("200"), PWD).getValue();
		assertEquals(0, b.getResult());
		List contracts = ((HisqueryContractsFace) service.cmdHisqueryContracts("o-fix", "S01").getValue()).getContractlist();
		// seekContract picks the contract of plan S01 out of the list, which is already filtered
		// by that plan.
		Contract c = service.seekContract(contracts, "S01");
		assertEquals(b.getContractid(), c.getContractid());
		assertEquals(1, c.getStatus());
		HisquerybuyFace buys = (HisquerybuyFace) service.cmdHisquerybuy("o-fix", c.getContractid(), new Date(), 1, 10, 1).getValue();
		assertEquals(new BigDecimal("200.00"), ((HifasBuy) buys.getBuylist().get(0)).getRequestbala());
		assertEquals(0, ((HisexitFace) service.cmdHisexit("o-fix", c.getContractid(), "1", null, PWD).getValue()).getResult());
		// A second exit of the same contract is refused because the first one already cancelled
		// it.
		assertEquals("定投协议已撤销", ((HisexitFace) service.cmdHisexit("o-fix", c.getContractid(), "1", null, PWD).getValue()).getErrmsg());
		// Listing with no plan filter (null) shows the contract now has status 0.
		assertEquals(0, ((Contract) ((HisqueryContractsFace) service.cmdHisqueryContracts("o-fix", null).getValue()).getContractlist().get(0)).getStatus());
		assertEquals(1, ((HisqueryexitFace) service.cmdHisqueryexit("o-fix", c.getContractid(), null, 0, 10, 1).getValue()).getTotalrecord());
		assertEquals(0, ((HisqueryconvertFace) service.cmdHisqueryconvert("o-fix", c.getContractid(), null, 0, 10, 1).getValue()).getTotalrecord());
	}

	@Test
	public void repaysCreditCardFromShare() {
		String acco = open("o-card");
		// The 1000 share is what the card repayment later draws on.
		service.cmdDeclare("o-card", new BigDecimal("1000"), PWD, "000001", acco);
		assertEquals(2, ((List) ((Map) service.cmdQueryBindingBankMethod().getValue()).get("banklist")).size());
		// The verification is refused for bank serial "009" and accepted for "002" with the same
		// card number.
		assertTrue(service.cmdCreaditcardSafetyVerificationMethod(acco, "009", "4367001").isError());
		assertFalse(service.cmdCreaditcardSafetyVerificationMethod(acco, "002", "4367001").isError());
		// No card is listed until the payment-state check on the next line confirms the
		// verification.
		assertTrue(((List) ((Map) service.cmdPayCreditCardinfo("o-card").getValue()).get("bankaccolist")).isEmpty());
		assertFalse(service.cmdQueryPasswordParagraphAcceptnews(acco, "4367001", "002").isError());
		Map card = (Map) ((List) ((Map) service.cmdPayCreditCardinfo("o-card").getValue()).get("bankaccolist")).get(0);
		assertEquals("1000.00", card.get("availableshare"));
		// repaysequence is the key that identifies this card in the repayment and detail calls.
		String seq = (String) card.get("repaysequence");
		assertFalse(service.cmdSendCreaditRepaymenInformation("o-card", acco, seq, "300", PWD).isError());
		assertEquals("700.00", ((Map) service.cmdPayBankinfoDetail("o-card", seq).getValue()).get("availableshare"));
		// 1000 minus the 300 repaid leaves 700, so a repayment of 800 is refused.
		assertEquals("可用份额不足", service.cmdSendCreaditRepaymenInformation("o-card", acco, seq, "800", PWD).getMessage());
	}

	@Test
	public void sendsAndChecksSmsCode() {
		assertFalse(service.cmdMobileCaptcha("o-sms", "13900000000", "1").isError());
		// The code is read from the server, because the test has no phone to receive it.
		String code = server.fund.smsCode("13900000000");
		// Picks a wrong code that always differs from the real one. "111111" is used only when the
		// real code happens to be "000000".
		assertEquals("短信验证码错误", service.cmdSendMobileCaptcha("o-sms", "13900000000", code.equals("000000") ? "111111" : "000000").getMessage());
		assertFalse(service.cmdSendMobileCaptcha("o-sms", "13900000000", code).isError());
		// A code works once, so sending it again fails.
		assertTrue(service.cmdSendMobileCaptcha("o-sms", "13900000000", code).isError());
	}

	@Test
	public void newModelsReadTheSameReplies() {
		String acco = open("o-model");
		Initial init = new Initial(call("cmd", "initial"));
		assertEquals("工商银行", ((Openbanks) init.getOpenbanks().get(0)).getBankname());
		assertEquals(2, init.getWeekprofit().size());
		String md5 = MD5Encryptor.MD5Encode(PWD);
		// The raw call skips the cmd methods, so tradepwd must already be the hashed password.
		Declare d = new Declare(call("cmd", "declare", "token", "o-model", "tradeacco", acco, "fundcode", "000001", "requestbala", "50", "tradepwd", md5));
		assertEquals("50.00", d.getRequestbala());
		assertEquals("已受理", d.getOrderstate().getStatedesc());
		RedeemFaceNew r = new RedeemFaceNew(call("cmd", "redeem", "token", "o-model", "tradeacco", acco, "fundcode", "000001", "requestbala", "20", "tradepwd", md5));
		assertEquals(new BigDecimal("20.00"), r.getRequestbala());
		// Page size 1, page 2. The two orders are the declare of 50 and the redeem of 20, so the
		// record on page 2 is the redeem, the later one.
		QueryFaceNew q = new QueryFaceNew(call("cmd", "query", "token", "o-model", "pagesize", "1", "pagenumber", "2"));
		assertEquals(2, q.getTotalrecord());
		assertEquals("赎回", ((RecordNew) q.getRecordlist().get(0)).getOpration());
	}
}
