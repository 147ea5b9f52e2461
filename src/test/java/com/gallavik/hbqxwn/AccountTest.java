package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.gallavik.hbqxwn.activity.CompleteDataActivity;
import com.gallavik.hbqxwn.activity.ForgetPwdActivity;
import com.gallavik.hbqxwn.activity.LoginActivity;
import com.gallavik.hbqxwn.activity.MainActivity;
import com.gallavik.hbqxwn.activity.RegisterActivity;
import com.gallavik.hbqxwn.activity.RegisterActivity2;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class AccountTest extends AppTestBase {

	/** Asks for an SMS code on the screen and returns the 6 digits the gateway was sent. */
	private static String requestCode(Activity a, String phone) throws Exception {
		type(a, R.id.et_username, phone);
		click(a, R.id.btn_get_msg);
		idleUntilToast(a.getString(R.string.sms_success));
		Matcher m = Pattern.compile("\\d{6}").matcher(server.latestSms(phone));
		assertTrue(m.find());
		return m.group();
	}

	private static Intent withExtra(Class<?> cls, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	/** Registers the phone through RegisterActivity2 and returns the intent it started. */
	private static Intent register(String phone, String psw, String again) throws Exception {
		RegisterActivity2 r = start(RegisterActivity2.class, withExtra(RegisterActivity2.class, "phone", phone));
		type(r, R.id.et_pwd, psw);
		type(r, R.id.et_repwd, again);
		click(r, R.id.btn_next);
		if (psw.equals(again)) {
			idleUntilToast("注册成功");
		}
		return nextStarted(r);
	}

	private static LoginActivity loginWith(String user, String psw) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.et_username, user);
		type(a, R.id.et_pwd, psw);
		click(a, R.id.btn_login);
		return a;
	}

	@Test
	public void rightPasswordSavesTheProfileAndOpensMain() throws Exception {
		LoginActivity a = loginWith("13800000001", "123456");
		idleUntil(() -> a.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		Map<String, String> u = server.user("13800000001");
		assertTrue(prefs().getBooleanFromSp("islogin", false));
		assertEquals("13800000001", prefs().getFromSp("username", null));
		assertEquals("success", prefs().getFromSp("perfec", null));
		assertEquals(u.get("position"), prefs().getFromSp("position", null));
		assertEquals(u.get("base"), prefs().getFromSp("base", null));
		assertEquals(u.get("crop"), prefs().getFromSp("crop", null));
		assertEquals(u.get("zhishu"), prefs().getFromSp("index", null));
	}

	@Test
	public void wrongPasswordToasts() throws Exception {
		LoginActivity a = loginWith("13800000001", "000000");
		idleUntilToast("登录失败,账号或密码错误");
		assertFalse(a.isFinishing());
		assertFalse(prefs().getBooleanFromSp("islogin", false));
	}

	@Test
	public void registerSendsTheCodeCountsDownAndStoresTheUser() throws Exception {
		String phone = "13970000801";
		ShadowChoreographer.setPaused(true);
		RegisterActivity a = start(RegisterActivity.class);
		String code = requestCode(a, phone);
		idleUntil(() -> text(a.getWindow().getDecorView(), R.id.btn_get_msg).matches("\\d+秒后重新获取"));
		assertFalse(a.findViewById(R.id.btn_get_msg).isEnabled());
		type(a, R.id.et_msg, code);
		click(a, R.id.btn_next);
		Intent next = nextStarted(a);
		assertEquals(RegisterActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, next.getStringExtra("phone"));

		RegisterActivity2 r = start(RegisterActivity2.class, next);
		type(r, R.id.et_pwd, "abc123");
		type(r, R.id.et_repwd, "abc123");
		click(r, R.id.btn_next);
		idleUntilToast("注册成功");
		Intent complete = nextStarted(r);
		assertEquals(CompleteDataActivity.class.getName(), complete.getComponent().getClassName());
		assertEquals(phone, complete.getStringExtra("username"));
		assertEquals("abc123", server.user(phone).get("psw"));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		String phone = "13970000802";
		register(phone, "old&1 #", "old&1 #");
		assertEquals("old&1 #", server.user(phone).get("psw"));
		ForgetPwdActivity a = start(ForgetPwdActivity.class);
		type(a, R.id.et_msg, requestCode(a, phone));
		type(a, R.id.et_pwd, "new%2&#");
		type(a, R.id.et_repwd, "new%2&#");
		click(a, R.id.btn_next);
		idleUntilToast("修改密码成功");
		assertTrue(a.isFinishing());
		assertEquals("new%2&#", server.user(phone).get("psw"));
		LoginActivity l = loginWith(phone, "new%2&#");
		idleUntil(l::isFinishing);
	}

	@Test
	public void completeDataStoresPositionStationAndCrop() throws Exception {
		String phone = "13970000803";
		CompleteDataActivity a = start(CompleteDataActivity.class, register(phone, "p1", "p1"));
		type(a, R.id.et_myfarm, "淇县北阳镇");
		noServer();
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			((Spinner) a.findViewById(R.id.sp_station)).setSelection(2);
			((Spinner) a.findViewById(R.id.sp_myscrop)).setSelection(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		click(a, R.id.btn_next);
		idleUntilToast("完善资料失败");
		useServer();
		click(a, R.id.btn_next);
		idleUntilToast("完善资料成功");
		Map<String, String> u = server.user(phone);
		assertEquals("淇县北阳镇", u.get("position"));
		assertEquals("淇县", u.get("base"));
		assertEquals("玉米", u.get("crop"));
		assertEquals("success", prefs().getFromSp("perfec", null));
		assertEquals("淇县北阳镇", prefs().getFromSp("position", null));
		assertEquals("淇县", prefs().getFromSp("base", null));
		assertEquals("玉米", prefs().getFromSp("crop", null));
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.btn_login);
		assertEquals("手机号不能为空", toast());
		type(a, R.id.et_username, "13800000001");
		click(a, R.id.btn_login);
		assertEquals("密码不能为空", toast());

		CompleteDataActivity c = start(CompleteDataActivity.class,
				withExtra(CompleteDataActivity.class, "username", "13800000001"));
		click(c, R.id.btn_next);
		assertEquals("田的位置不能为空", toast());
	}

	@Test
	public void phoneRulesOfRegisterAndForgetPassword() throws Exception {
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.et_username, "12345678901");
		click(a, R.id.btn_get_msg);
		assertEquals("请输入正确的手机号", toast());
		type(a, R.id.et_username, "13800000001");
		click(a, R.id.btn_get_msg);
		idleUntilToast("手机号已注册");
		assertNull(server.latestSms("13800000001"));

		ForgetPwdActivity f = start(ForgetPwdActivity.class);
		type(f, R.id.et_username, "13970000804");
		click(f, R.id.btn_get_msg);
		idleUntilToast("该手机号还未注册");
		assertNull(server.latestSms("13970000804"));
	}

	@Test
	public void wrongCodeAndMismatchedPasswordsAreRefused() throws Exception {
		String phone = "13970000805";
		RegisterActivity a = start(RegisterActivity.class);
		String code = requestCode(a, phone);
		type(a, R.id.et_msg, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.btn_next);
		assertEquals(a.getString(R.string.error_sms_code), toast());
		assertNull(nextStarted(a));
		type(a, R.id.et_msg, code);
		type(a, R.id.et_username, "13970000806");
		click(a, R.id.btn_next);
		assertNull(nextStarted(a));

		assertNull(register(phone, "abc123", "abc124"));
		assertEquals("两次密码输入不一致", toast());
		assertNull(server.user(phone));

		register("13970000807", "p1", "p1");
		ForgetPwdActivity f = start(ForgetPwdActivity.class);
		type(f, R.id.et_msg, requestCode(f, "13970000807"));
		type(f, R.id.et_username, "13800000001");
		type(f, R.id.et_pwd, "p2");
		type(f, R.id.et_repwd, "p2");
		click(f, R.id.btn_next);
		assertEquals(f.getString(R.string.error_sms_code), toast());
		assertEquals("123456", server.user("13800000001").get("psw"));
	}

	@Test
	public void loginWithoutAnswerToastsFailure() throws Exception {
		noServer();
		try {
			LoginActivity a = loginWith("13800000001", "123456");
			idleUntilToast("登录失败");
			assertFalse(a.isFinishing());
		} finally {
			useServer();
		}
	}
}
