/*
 * Tests the disease query flow. The main screen BingHaiChaXunActivity opens three picker screens
 * for result, and each picker lists BingHai items loaded over HTTP and returns the chosen one in
 * the "obj" extra. The helpers find an item by name in the pull-to-refresh list, wait until it
 * appears, then click it. choose chains the steps: it clicks a main-screen button, starts the
 * requested picker, picks an item and feeds the picker's result back through receiveResult. The
 * tests cover the picker's two-level navigation with its 返回上一层 entry, the toasts for missing
 * picks, the clearing of the second pick, and recovery after a failed load.
 */
package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gallavik.hbqxwn.activity.BingHaiChaXunActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunDetailActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunOneActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunResultActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunThreeActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunTwoActivity;
import com.gallavik.hbqxwn.entity.BingHai;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DiseaseQueryTest extends AppTestBase {

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptr_list)).getRefreshableView();
	}

	/** Position of the item named name in the pick list, -1 if not shown. */
	private static int find(Activity a, String name) {
		ListView l = list(a);
		for (int i = 0; i < l.getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			// The instanceof check skips any position whose item is not a BingHai, so only named
			// entries can match.
			if (o instanceof BingHai && name.equals(((BingHai) o).getFname())) {
				return i;
			}
		}
		return -1;
	}

	private static void pick(Activity a, String name) throws InterruptedException {
		idleUntil(() -> find(a, name) >= 0);
		// find is called again after the wait so that the click uses the position the item has
		// now.
		list(a).performItemClick(null, find(a, name), 0);
		// Idling runs what the item click posted, such as finishing the picker or starting the
		// next level's load.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks name on the screen started for result by a click on button, and feeds the answer back. */
	private static Intent choose(BingHaiChaXunActivity main, int button, Class<? extends Activity> cls, String name)
			throws InterruptedException {
		click(main, button);
		// Robolectric records the startActivityForResult call but does not launch the picker, so
		// the test starts it itself with the same intent.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), request.getComponent().getClassName());
		Activity pick = start(cls, request);
		pick(pick, name);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// This hands the picker's result intent to the main screen as if the picker had returned,
		// which is what updates the button label.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		// The request is returned so that callers can check the extras it carried, such as the fid
		// of the earlier pick.
		return request;
	}

	private static Intent group(String fid, String name) {
		BingHai b = new BingHai();
		b.setFid(fid);
		b.setFname(name);
		// Builds a result shaped like a picker's, with only fid and fname set, so tests can skip
		// the picker screen.
		return new Intent().putExtra("obj", b);
	}

	@Test
	public void picksTypeCropAndKindThenShowsTheResultListAndDetail() throws Exception {
		BingHaiChaXunActivity main = start(BingHaiChaXunActivity.class);
		click(main, R.id.btn_one);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<BingHaiChaXunOneActivity> c = Robolectric.buildActivity(BingHaiChaXunOneActivity.class, request).setup();
		BingHaiChaXunOneActivity one = c.get();
		idleUntil(() -> find(one, "动物") >= 0);
		pick(one, "植物");
		idleUntil(() -> find(one, "粮食作物") >= 0);
		// At the second level the back entry sits one position above 粮食作物.
		assertEquals("返回上一层", ((BingHai) list(one).getItemAtPosition(find(one, "粮食作物") - 1)).getFname());
		pick(one, "返回上一层");
		assertEquals(-1, find(one, "粮食作物"));
		assertTrue(find(one, "植物") >= 0);
		pick(one, "植物");
		pick(one, "粮食作物");
		assertTrue(one.isFinishing());
		Intent picked = shadowOf(one).getResultIntent();
		assertEquals("11", ((BingHai) picked.getParcelableExtra("obj")).getFid());
		// The picker is paused and stopped before the assertions that check its loaded levels are
		// held in MyApplication's first and second lists.
		c.pause().stop();
		assertFalse(MyApplication.getInstance().getFirstList().isEmpty());
		assertFalse(MyApplication.getInstance().getSecondList().isEmpty());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, picked);
		assertEquals("粮食作物", text(main.getWindow().getDecorView(), R.id.btn_one));

		// The second picker's request carries fid "11", the id of 粮食作物 picked on the first screen.
		assertEquals("11", choose(main, R.id.btn_two, BingHaiChaXunTwoActivity.class, "小麦").getStringExtra("fid"));
		assertEquals("小麦", text(main.getWindow().getDecorView(), R.id.btn_two));
		choose(main, R.id.btn_three, BingHaiChaXunThreeActivity.class, "病害");
		assertEquals("病害", text(main.getWindow().getDecorView(), R.id.btn_three));

		click(main, R.id.btn_search);
		Intent search = nextStarted(main);
		assertEquals(BingHaiChaXunResultActivity.class.getName(), search.getComponent().getClassName());
		// The search intent joins the second and third labels with a hyphen, so 小麦 and 病害 give
		// 小麦-病害. Its fid "111" is the second pick's id.
		assertEquals("小麦-病害", search.getStringExtra("name"));
		assertEquals("111", search.getStringExtra("fid"));
		assertEquals("1", search.getStringExtra("type"));
		BingHaiChaXunResultActivity result = start(BingHaiChaXunResultActivity.class, search);
		pick(result, "小麦白粉病");
		Intent detail = nextStarted(result);
		assertEquals(BingHaiChaXunDetailActivity.class.getName(), detail.getComponent().getClassName());
		BingHaiChaXunDetailActivity d = start(BingHaiChaXunDetailActivity.class, detail);
		idleUntil(() -> text(d.getWindow().getDecorView(), R.id.tv_detail).startsWith("危害症状：叶面出现白色霉层"));
	}

	@Test
	public void missingPicksToastAndANewFirstPickClearsTheSecond() throws Exception {
		BingHaiChaXunActivity main = start(BingHaiChaXunActivity.class);
		click(main, R.id.btn_search);
		assertEquals("请选择查询条件", toast());
		click(main, R.id.btn_two);
		assertEquals(main.getString(R.string.binghaichaxun_one), toast());

		click(main, R.id.btn_one);
		Intent one = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(one, Activity.RESULT_OK, group("11", "粮食作物"));
		click(main, R.id.btn_three);
		assertEquals(main.getString(R.string.binghaichaxun_two), toast());
		click(main, R.id.btn_two);
		Intent two = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(two, Activity.RESULT_OK, group("111", "小麦"));
		click(main, R.id.btn_search);
		assertEquals("请选择查询条件", toast());

		// Delivering a new result for the first request resets the second button to its prompt
		// text, so the third button asks for the second pick again.
		shadowOf(main).receiveResult(one, Activity.RESULT_OK, group("12", "蔬菜"));
		assertEquals(main.getString(R.string.binghaichaxun_two), text(main.getWindow().getDecorView(), R.id.btn_two));
		// Resetting the toast shadow means the next check can only pass if a new toast was shown.
		ShadowToast.reset();
		click(main, R.id.btn_three);
		assertEquals(main.getString(R.string.binghaichaxun_two), toast());
	}

	@Test
	public void aFailedLoadClosesTheDialogAndTheNextClickIsTopLevelAgain() throws Exception {
		BingHaiChaXunOneActivity one = start(BingHaiChaXunOneActivity.class);
		idleUntil(() -> find(one, "植物") >= 0);
		// With the proxy on a dead port, the level load started by the click fails. The test
		// expects the loading dialog to close and the list to stay at the top level.
		noServer();
		try {
			list(one).performItemClick(null, find(one, "植物"), 0);
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			idleUntil(() -> !loading.isShowing());
		} finally {
			// The finally block restores the proxy even if an assertion fails, so later tests
			// still reach the server.
			useServer();
		}
		pick(one, "植物");
		idleUntil(() -> find(one, "粮食作物") >= 0);
		// A first-level pick moves the picker down a level instead of returning, so the picker
		// stays open.
		assertFalse(one.isFinishing());
	}
}
