/*
 * Tests AgHelperActivity, a paged list of AgHelper entries loaded from the server ten at a time,
 * with a footer row whose tv_load view fetches the next page. The first test checks that the list
 * survives stop and restart, is filtered by the search box, and opens HelperDetailActivity with
 * the entry in the "data" extra. It also checks that once the activity stops, the loaded entries
 * sit in MyApplication's getNongYao cache, which a new instance shows even with the server
 * unreachable. The second test covers a start with no network and no cache.
 */
package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.gallavik.hbqxwn.activity.AgHelperActivity;
import com.gallavik.hbqxwn.activity.HelperDetailActivity;
import com.gallavik.hbqxwn.entity.AgHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PesticideTest extends AppTestBase {

	private static void loadMore(ListView list) {
		// The footer is the last row, so its view is built through the adapter and its tv_load is
		// clicked, just as a tap on load more would.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.tv_load).performClick();
	}

	private static String company(ListView list, int position) {
		return ((AgHelper) list.getItemAtPosition(position)).getCompanyname();
	}

	@Test
	public void loadsPagesFiltersOpensTheDetailAndCachesTheList() throws Exception {
		ActivityController<AgHelperActivity> c = Robolectric.buildActivity(AgHelperActivity.class).setup();
		AgHelperActivity ag = c.get();
		ListView list = (ListView) ag.findViewById(R.id.listview_aghelper);
		idleUntil(() -> list.getAdapter() != null);
		// The first page holds 10 entries plus the footer, which sits at position 10 and is not
		// clickable.
		assertEquals(10, list.getCount() - list.getFooterViewsCount());
		assertEquals("鹤壁市农药厂", company(list, 0));
		assertFalse(list.getAdapter().isEnabled(10));

		loadMore(list);
		// A count of 13 means two more entries plus the footer, making 12 entries in all.
		idleUntil(() -> list.getCount() == 13);
		assertEquals("鹤壁市绿源农药有限公司", company(list, 11));
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getFooterViewsCount());
		loadMore(list);
		// The next load finds nothing new, so the toast shows and the footer is removed, which
		// leaves 12 rows.
		idleUntilToast("数据加载完毕");
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(12, list.getCount());

		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		click(ag, R.id.fbtn_up);
		assertEquals(0, list.getFirstVisiblePosition());

		type(ag, R.id.edit_search, "浚县");
		// Filtered results show no footer, so getCount equals the number of matches.
		assertEquals(2, list.getCount());
		type(ag, R.id.edit_search, "PD20110012");
		assertEquals(1, list.getCount());
		type(ag, R.id.edit_search, "hebi");
		assertEquals(3, list.getCount());
		assertEquals("鹤壁市金穗农资有限公司", company(list, 1));
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted(ag);
		assertEquals(HelperDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the entry at filtered position 1, identified here by its
		// registration number.
		assertEquals("PD20110005", ((AgHelper) detail.getSerializableExtra("data")).getRegistrationnumber());
		HelperDetailActivity d = start(HelperDetailActivity.class, detail);
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_helper_content).contains("鹤壁市金穗农资有限公司"));

		c.pause().stop();
		assertEquals(12, MyApplication.getInstance().getNongYao().size());
		// With the server unreachable, the new instance can only show the 12 entries held in
		// MyApplication.
		noServer();
		ListView again = (ListView) start(AgHelperActivity.class).findViewById(R.id.listview_aghelper);
		shadowOf(Looper.getMainLooper()).idle();
		useServer();
		assertEquals(12, again.getCount() - again.getFooterViewsCount());
		// Once the server is back, load more on the cached list finds nothing further and drops
		// the footer.
		loadMore(again);
		idleUntil(() -> again.getFooterViewsCount() == 0);
		assertEquals(12, again.getCount());
	}

	@Test
	public void withoutCacheOrNetworkTheDialogClosesAndSearchWaits() {
		// With no active network the screen toasts, closes its dialog and never sets an adapter,
		// so the search box has nothing to filter.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		AgHelperActivity ag = start(AgHelperActivity.class);
		assertTrue(ShadowToast.showedToast("无网络"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(ag, R.id.edit_search, "浚县");
		assertNull(((ListView) ag.findViewById(R.id.listview_aghelper)).getAdapter());
	}
}
