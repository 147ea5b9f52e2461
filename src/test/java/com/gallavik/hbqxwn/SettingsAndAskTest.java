/*
 * Tests the settings, index, feedback and ask screens against the server, including the refusals
 * when input or a login is missing. ask builds an ask screen with a "title" extra. pick imitates
 * the gallery: it answers the ACTION_PICK request with a content uri whose cursor gives a file
 * path in MediaStore's DATA column and whose stream gives the file bytes. Submitted asks and user
 * records are read back with server.asks() and server.user(). Tests that cut the network with
 * noServer restore it in a finally block so later tests still reach the server.
 */
package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallavik.hbqxwn.activity.AskActivity;
import com.gallavik.hbqxwn.activity.CompleteDataActivity;
import com.gallavik.hbqxwn.activity.FeedBackActivity;
import com.gallavik.hbqxwn.activity.IndexActivity;
import com.gallavik.hbqxwn.activity.SettingActivity;
import com.gallavik.hbqxwn.util.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsAndAskTest extends AppTestBase {

	@Test
	public void settingsShowVersionOfferTheUpdateAndOpenDataAndIndex() throws Exception {
		login("13800000001");
		SettingActivity set = start(SettingActivity.class);
		assertEquals("(V1.0)", text(set.getWindow().getDecorView(), R.id.tv_version));

		click(set, R.id.layout_updata_data);
		// The update check answers from another thread, so the test waits for the dialog before
		// reading it.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = nextStarted(set);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Confirming the dialog opens Constant.APK_URL with ACTION_VIEW.
		assertEquals(Uri.parse(Constant.APK_URL), view.getData());

		click(set, R.id.layout_complete_data);
		Intent data = nextStarted(set);
		assertEquals(CompleteDataActivity.class.getName(), data.getComponent().getClassName());
		assertEquals("13800000001", data.getStringExtra("username"));
		click(set, R.id.layout_index_change);
		assertEquals(IndexActivity.class.getName(), nextStarted(set).getComponent().getClassName());
	}

	@Test
	public void indexShowsEightChoicesAndSubmitsTheChecked() throws Exception {
		String phone = "13900001201";
		// The phone is registered directly on the server first, so the user already exists there
		// when the index is submitted.
		new URL("http://weather.example:9036/index.php?m=weather&a=register&user=" + phone + "&psw=123456")
				.openStream().close();
		login(phone);
		IndexActivity index = start(IndexActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) index.findViewById(R.id.grid_index);
		String[] names = index.getResources().getStringArray(R.array.index_list);
		// The grid holds exactly eight check boxes, labelled in the order of R.array.index_list.
		assertEquals(8, grid.getChildCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(names[i], ((CheckBox) grid.getChildAt(i)).getText().toString());
		}
		grid.getChildAt(0).performClick();
		grid.getChildAt(3).performClick();
		click(index, R.id.tv_complete);
		idleUntilToast("提交成功");
		// Choices are saved by position, comma-joined in order: checking 0 and 3 gives "0,3", both
		// on the server and in the "index" preference.
		assertEquals("0,3", server.user(phone).get("zhishu"));
		assertEquals("0,3", prefs().getFromSp("index", null));
	}

	@Test
	public void feedbackThanksAndCloses() {
		FeedBackActivity feedback = start(FeedBackActivity.class);
		type(feedback, R.id.et_content, "预报很准");
		click(feedback, R.id.btn_commint);
		// Feedback toasts and finishes at once, with no wait for a server answer.
		assertEquals("提交成功", toast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void askPostsTheTextAndPictureAndClosesWithOk() throws Exception {
		login("13800000001");
		AskActivity ask = ask("实景上传");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2x2 PNG is written so the picked file decodes as an image, even though it is
		// saved under a .jpg name.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		File pic = File.createTempFile("pic", ".jpg");
		pic.deleteOnExit();
		Files.write(pic.toPath(), png.toByteArray());
		pick(ask, pic.getPath(), png.toByteArray());
		assertNotNull(((ImageView) ask.findViewById(R.id.img_sl)).getDrawable());

		type(ask, R.id.et_content, "麦田积水");
		click(ask, R.id.tv_title_right);
		idleUntilToast("提交成功,正在处理...");
		assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
		assertTrue(ask.isFinishing());
		Map<String, String> sent = null;
		for (Map<String, String> a : server.asks()) {
			// The loop keeps the last ask with this text, so an earlier one with the same text
			// cannot be taken by mistake.
			if (a.get("ask").equals("麦田积水")) {
				sent = a;
			}
		}
		assertNotNull(sent);
		assertEquals("实景", sent.get("leixing"));
		assertEquals("13800000001", sent.get("user"));
		// A fileSize above zero shows that the picture was sent along with the text.
		assertTrue(Integer.parseInt(sent.get("fileSize")) > 0);
	}

	@Test
	public void missingInputsAndLoginAreRefused() throws Exception {
		SettingActivity set = start(SettingActivity.class);
		for (int id : new int[] { R.id.layout_complete_data, R.id.layout_index_change }) {
			ShadowToast.reset();
			click(set, id);
			assertEquals("请先登录", toast());
			// A null here shows that no screen was started and only the toast appeared.
			assertNull(nextStarted(set));
		}

		FeedBackActivity feedback = start(FeedBackActivity.class);
		click(feedback, R.id.btn_commint);
		assertEquals("反馈内容不能为空", toast());
		assertFalse(feedback.isFinishing());

		IndexActivity index = start(IndexActivity.class);
		click(index, R.id.tv_complete);
		assertEquals("请先选择", toast());

		AskActivity ask = ask("我要提问");
		click(ask, R.id.tv_title_right);
		assertEquals("描述内容不能为空", toast());
		// A .txt path with one byte of content is refused with a toast, and the preview stays
		// empty.
		pick(ask, "/sdcard/notes.txt", new byte[] { 1 });
		assertEquals("您选择的不是图片", toast());
		assertNull(((ImageView) ask.findViewById(R.id.img_sl)).getDrawable());

		// The server is expected to reject this user, so the submit fails and the screen stays
		// open.
		login("13911120099");
		ask = ask("灾情上报");
		type(ask, R.id.et_content, "冰雹");
		click(ask, R.id.tv_title_right);
		idleUntilToast("提交失败");
		assertFalse(ask.isFinishing());

		ShadowToast.reset();
		noServer();
		try {
			ask = ask("灾情上报");
			type(ask, R.id.et_content, "冰雹");
			click(ask, R.id.tv_title_right);
			idleUntilToast("提交失败");
			// Even when the request fails on the network, the loading dialog must close.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			useServer();
		}
	}

	private static AskActivity ask(String title) {
		return start(AskActivity.class, new Intent(RuntimeEnvironment.getApplication(), AskActivity.class)
				.putExtra("title", title));
	}

	/** Taps 选择图片 and answers the gallery pick with a content uri whose DATA column is that path. */
	private static void pick(AskActivity ask, String path, byte[] content) {
		click(ask, R.id.btn_upload);
		ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
		Intent pickIntent = started.intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		// AskActivity starts the gallery pick with request code 2, and receiveResult below reuses
		// the same intent so the result matches that request.
		assertEquals(2, started.requestCode);
		// The uri ends in the path length, so different paths give different uris in the resolver.
		Uri uri = Uri.parse("content://gallery.test/pic/" + path.length());
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { path } });
		// The cursor answers a query on this uri with the path in the DATA column, and
		// registerInputStream serves the content bytes when the same uri is opened.
		shadowOf(ask.getContentResolver()).setCursor(uri, cursor);
		shadowOf(ask.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
		shadowOf(ask).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
