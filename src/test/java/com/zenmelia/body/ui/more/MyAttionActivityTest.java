/*
 * Robolectric tests of the followed car parks list, which loads ten rows per page and grows with a
 * footer pull. One test follows twelve parks through the server and checks both pages. It then
 * unfollows the first through a confirm popup and checks that the list reloads from the first page
 * and pages on without that park. The other test checks that, without a login, both opening the
 * list and pulling it start the login screen.
 */
package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.BuilderInfoVo;
import com.zenmelia.body.ui.MapLocationActivity;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.widget.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyAttionActivityTest extends AppRun {

	/**
	 * Collects the rows' tids into a set; its size equals the row count only if no park appears
	 * twice, which catches pages that repeat rows.
	 */
	private static Set<String> tids(ListAdapter rows) {
		Set<String> tids = new HashSet<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			tids.add(((BuilderInfoVo) rows.getItem(i)).getTid());
		}
		return tids;
	}

	@Test
	public void followedParksPageAndUnfollowReloadsWithoutThePark() {
		logIn("13900000520");
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
		// the member follows all twelve car parks: two pages of ten
		for (int i = 1; i <= 12; i++) {
			// Calls the follow endpoint directly, with operateType 1, for builders b1 to b12.
			call("/m/attentionInfo/operateAttentionInfo", "memberId", me(), "operateType", "1", "builderId", "b" + i);
		}
		map.findViewById(R.id.ll_myattion).performClick();
		MyAttionActivity act = next(map, MyAttionActivity.class);
		ListView list = (ListView) act.findViewById(R.id.lv_regist);
		PullToRefreshView pull = (PullToRefreshView) act.findViewById(R.id.listview);
		// The test keeps this one adapter and reads its count as pages load.
		ListAdapter rows = list.getAdapter();
		waitFor(() -> rows.getCount() == 10);
		pull.footerRefreshing();
		// The footer pull adds the second page of two rows: 10 + 2 = 12.
		waitFor(() -> rows.getCount() == 12);
		assertEquals(12, tids(rows).size());

		View row = rows.getView(0, null, list);
		assertEquals("黄浦花园", text(row, R.id.tv_name));
		row.findViewById(R.id.tv_del).performClick();
		View pop = popup().getContentView();
		assertEquals("确认取消该小区？", text(pop, R.id.tv_number));
		pop.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> rows.getCount() != 12);
		// After the unfollow the list reloads only its first page: ten of the eleven parks left.
		assertEquals(10, rows.getCount());
		assertTrue(!tids(rows).contains("b1"));

		pull.footerRefreshing();
		// The next page holds the one remaining park: 10 + 1 = 11.
		waitFor(() -> rows.getCount() == 11);
		assertEquals(11, tids(rows).size());
		pull.headerRefreshing();
		// A header pull reloads from the first page, back to ten rows.
		waitFor(() -> rows.getCount() == 10);
	}

	@Test
	public void aPullWithoutLoginOpensLoginAgain() {
		MyAttionActivity act = Robolectric.buildActivity(MyAttionActivity.class).setup().get();
		// Opening without a login starts the login screen at once.
		assertEquals(LoginActivity.class.getName(), next(act).getComponent().getClassName());
		// back from login without logging in, the user pulls the list down
		((PullToRefreshView) act.findViewById(R.id.listview)).headerRefreshing();
		assertEquals(LoginActivity.class.getName(), next(act).getComponent().getClassName());
	}
}
