/*
 * Robolectric tests of the wallet: its balance, the paged records list with its income filter,
 * withdrawing, topping up through WeChat, and how the records adapter labels each kind. Each flow
 * starts from the map's menu through wallet(). It keeps the controller, so a test can pause and
 * resume the wallet to reload the balance after a change. member() reads the server's member
 * record to give the expected figures, and money() formats them the way the screens show them. The
 * last test feeds the records adapter directly, with no server.
 */
package com.zenmelia.body.ui.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.AppRun;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.AccountInformationAdapter;
import com.zenmelia.body.obj.Finance;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.body.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppRun {

	/** The member as the server holds it now. */
	private static JsonObject member(String tid) {
		return call("/m/member/findMemberById", "modelId", tid);
	}

	private static String money(double x) {
		// Locale.ROOT keeps a point as the decimal separator whatever the default locale is;
		// money(9.5) gives "9.50".
		return String.format(Locale.ROOT, "%.2f", x);
	}

	/** 我的钱包 from the launcher menu, once its balance (67) has arrived. */
	private static ActivityController<MyAccountActivity> wallet() {
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		map.findViewById(R.id.ll_mymoney).performClick();
		// Built from the intent the map started, so the wallet gets the same extras as in the app.
		ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class,
				shadowOf(map).getNextStartedActivity()).setup();
		settle();
		return c;
	}

	/** The records screen from the wallet, with its first page loaded. */
	private static ListView records(MyAccountActivity w) {
		// Opens the records screen from the wallet and returns once its first page has rows.
		w.findViewById(R.id.more_upage).performClick();
		AccountActivity a = next(w, AccountActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_regist);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv;
	}

	@Test
	public void recordsArePagedAndTheFilterReloadsFromTheFirstPage() {
		logIn("13800000001");
		ListView lv = records(wallet().get());
		ListAdapter rows = lv.getAdapter();
		assertEquals(10, rows.getCount());
		// A one-element array, so the anonymous observer can change the count.
		int[] loads = { 0 };
		// Counts each change of the adapter's data, so the test can wait for one whole load.
		rows.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		});
		((PullToRefreshView) lv.getRootView().findViewById(R.id.listview)).footerRefreshing();
		// The footer pull brings the second page, which is the first change.
		waitFor(() -> loads[0] == 1);

		View title = lv.getRootView().findViewById(R.id.ll_information);
		title.performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.ll_add).performClick();
		// Choosing the income filter in the title popup reloads from the first page, which is the
		// second change.
		pop.findViewById(R.id.ll_shou).performClick();
		waitFor(() -> loads[0] == 2);
		assertEquals("收入", text(title, R.id.tv_title));
		assertTrue(rows.getCount() > 0);
		for (int i = 0; i < rows.getCount(); i++) {
			// Every row in the filtered list shows its amount in the income column.
			assertEquals(View.VISIBLE, rows.getView(i, null, lv).findViewById(R.id.tv_add).getVisibility());
		}
	}

	@Test
	public void withdrawToABankCardLowersTheBalanceAndIsRecorded() {
		logIn("13800000002");
		ActivityController<MyAccountActivity> wc = wallet();
		MyAccountActivity w = wc.get();
		// before is the shown total; cash is the member's money alone, which is what the withdraw
		// screen shows.
		double before = Double.parseDouble(text(w, R.id.tv_up)), cash = member("m2").get("money").getAsDouble();
		w.findViewById(R.id.more_map).performClick();
		CashActivity c = next(w, CashActivity.class);
		assertEquals("余额：" + money(cash) + "元", text(c, R.id.tv_datemoney));

		c.findViewById(R.id.ll_zhifu).performClick();
		popup(R.id.ll_bank).performClick();
		assertEquals("银行卡", text(c, R.id.tv_type));
		((EditText) c.findViewById(R.id.et_usename)).setText("张三");
		((EditText) c.findViewById(R.id.et_cardname)).setText("6222000011112222");
		((EditText) c.findViewById(R.id.et_money)).setText("1");
		// With bank card chosen, a send without a bank name is refused.
		c.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_bank)).setText("工商银行");
		c.findViewById(R.id.tv_login).performClick();
		// A valid request closes the screen and starts the success screen.
		waitFor(c::isFinishing);

		CashMoenySucesssAcvivity ok = Robolectric.buildActivity(CashMoenySucesssAcvivity.class,
				shadowOf(c).getNextStartedActivity()).setup().get();
		ok.findViewById(R.id.tv_login).performClick();
		assertTrue(ok.isFinishing());
		// Pausing and resuming the wallet reloads the balance, which drops by the one withdrawn,
		// say from 25.00 to 24.00.
		wc.pause().resume();
		waitFor(() -> text(w, R.id.tv_up).equals(money(before - 1)));
		View newest = records(w).getAdapter().getView(0, null, null);
		assertEquals("提现", text(newest, R.id.tv_name));
		// The newest record is the withdrawal, shown as -1.00.
		assertEquals("-1.00", text(newest, R.id.tv_get));
	}

	@Test
	public void topUpIsPaidThroughWeChatWhichAnswersUnpaidSoTheBalanceStays() {
		logIn("13800000001");
		ActivityController<MyAccountActivity> wc = wallet();
		MyAccountActivity w = wc.get();
		String before = text(w, R.id.tv_up);
		JsonObject m = member("m1"); // the wallet shows money plus prize money
		assertEquals(money(m.get("money").getAsDouble() + m.get("prizeMoney").getAsDouble()), before);
		EmptyApplication.weixin = "5"; // left by an earlier booking payment
		w.findViewById(R.id.more_tol).performClick();
		RechargeActivity r = next(w, RechargeActivity.class);
		((EditText) r.findViewById(R.id.et_money)).setText("50");
		r.findViewById(R.id.bt_pay).performClick();
		// Paying returns only once the payment screen has been started.
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);

		WXPayEntryActivity wx = next(r, WXPayEntryActivity.class);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The payment answer shows as cancelled in an alert.
		assertEquals("支付结果：支付取消", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(wx::isFinishing);
		// Closing the alert finishes the payment screen without starting any other.
		assertNull(shadowOf(wx).getNextStartedActivity());
		r.finish();
		wc.pause().resume();
		settle();
		// With nothing paid, the reloaded balance equals the one read before.
		assertEquals(before, text(w, R.id.tv_up));
	}

	@Test
	public void withdrawalOverTheMoneyIsRefusedEvenWithinTheShownTotal() {
		logIn("13800000001"); // 10.00 of its total is prize money, which is not withdrawn
		CashActivity c = Robolectric.buildActivity(CashActivity.class).setup().get();
		((EditText) c.findViewById(R.id.et_usename)).setText("张三");
		((EditText) c.findViewById(R.id.et_cardname)).setText("zs@example.com");
		((EditText) c.findViewById(R.id.et_money)).setText("."); // an amount begun with its point
		// An amount that is only a point keeps the send button hidden.
		assertEquals(View.GONE, c.findViewById(R.id.tv_login).getVisibility());
		((EditText) c.findViewById(R.id.et_money)).setText(money(Double.parseDouble(c.getUserData().getMoney()) + 0.01));
		c.findViewById(R.id.tv_login).performClick();
		assertEquals("您的提现金额不能大于您的余额", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
	}

	@Test
	public void recordKindsAndTheirSide() {
		StringBuilder json = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			// Builds task kinds 1 to 12: even kinds lose 2.00, kind 1 has 0.00 and the other odd
			// kinds gain 3.00; each shown text is x followed by the kind.
			json.append("{taskInfo:'").append(i).append("',moneyAdd:'").append(i % 2 == 0 ? "-2.00" : i == 1 ? "0.00" : "3.00")
					.append("',moneyAddStr:'x").append(i).append("'},");
		}
		ArrayList<Finance> list = new Gson().fromJson(json + "]", new TypeToken<ArrayList<Finance>>() {
		}.getType());
		AccountInformationAdapter a = new AccountInformationAdapter(RuntimeEnvironment.getApplication(), list);
		// The adapter's label for each kind, in order; kind 12 shows an empty name.
		String[] kinds = { "充值", "停车", "奖励", "出租", "提现", "退订", "结算", "续费", "取消订单", "代金券购买", "支付超时返还", "" };
		for (int i = 0; i < 12; i++) {
			View row = a.getView(i, null, null);
			assertEquals(kinds[i], text(row, R.id.tv_name));
			// only an amount above zero is income; zero shows with the expenses
			boolean income = i % 2 == 0 && i > 0;
			assertEquals(income ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_add).getVisibility());
			// The shown text sits in tv_add for income and in tv_get otherwise.
			assertEquals("x" + (i + 1), text(row, income ? R.id.tv_add : R.id.tv_get));
		}
	}
}
