/*
 * Tests login, registration, password reset and change, phone binding, account-safety changes and
 * the signature, each driven through the screens. Most tests create an account with loggedIn(),
 * forget it with loggedOut() and then act through the login screen reached from My Centre.
 * Outcomes are checked through toasts, dialog texts, the stored user and the texts later screens
 * show.
 */
package com.telvalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.telvalin.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class AccountTest extends AccountCase {

	private LoginActivity loginFromCentre() {
		MyCenterActivity center = myCenter();
		click(center, "点击登录");
		return opened(center, LoginActivity.class);
	}

	private void waitStored(final String phone) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the stored user has this name and a non-empty token, which is when a
				// login has been fully stored.
				return phone.equals(stored().getName()) && !stored().getToken().isEmpty();
			}
		});
	}

	private String login(LoginActivity login, String name, String pwd) throws Exception {
		type(login, R.id.user_name, name);
		type(login, R.id.user_pwd, pwd);
		return answer(login, "登录");
	}

	@Test
	public void loginFromHomeHeaderStoresUserShownByHomeAndMyCentre() throws Exception {
		// The account exists on the backend but nothing is stored, so the home header shows the
		// logo for login.
		loggedIn("13800000002", "pw2");
		loggedOut();
		ActivityController<HomeActivity> home = tab(1, HomeActivity.class);
		home.get().findViewById(R.id.home_logo).performClick();
		LoginActivity login = opened(home.get(), LoginActivity.class);
		// Empty fields are refused locally with a toast, without any dialog.
		click(login, "登录");
		assertEquals("账号和密码不能为空！", toast());
		assertEquals("用户名或密码错误", login(login, "13800000002", "bad"));
		confirm();
		// A failed login keeps the login screen open after confirming; a successful one closes it.
		assertFalse(login.isFinishing());
		assertEquals("登录成功", login(login, "13800000002", "pw2"));
		waitStored("13800000002");
		confirm();
		assertTrue(login.isFinishing());
		// Pausing and resuming makes the home tab read the stored user again, switching from logo
		// to user header.
		home.pause().resume();
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.user_header).getVisibility());
		assertEquals(View.GONE, home.get().findViewById(R.id.home_logo).getVisibility());
		assertTrue(screen(userInfoApplied(this::myCenter)).contains("13800000002\n普通会员"));
	}

	@Test
	public void registerByPhoneNeedsValidPhoneAgreementAndRightCode() throws Exception {
		LoginActivity login = loginFromCentre();
		click(login, "注册");
		RegisterActivity reg = opened(login, RegisterActivity.class);
		type(reg, R.id.user_name, "12345");
		click(reg, "获取验证码");
		assertEquals("手机号输入有误！", toast());
		type(reg, R.id.user_name, "13800000003");
		assertEquals("验证码获取成功", answer(reg, "获取验证码"));
		// After a code is sent, the button shows a countdown ending in the resend text.
		assertTrue(((android.widget.TextView) reg.findViewById(R.id.get_code)).getText().toString().endsWith("秒后重发"));
		type(reg, R.id.input_code, server.code("13800000003"));
		type(reg, R.id.register_pwd, "pw3");
		click(reg, "注册");
		// The agreement must be ticked before registration is sent; the next click ticks it.
		assertEquals("请同意43997平台协议!", toast());
		click(reg, "我已阅读并同意平台用户协议");
		// Picks a code that surely differs from the issued one: "111111" if the issued code is
		// "000000", otherwise "000000".
		type(reg, R.id.input_code, "000000".equals(server.code("13800000003")) ? "111111" : "000000");
		assertEquals("验证码错误", answer(reg, "注册"));
		confirm();
		assertFalse(reg.isFinishing());
		type(reg, R.id.input_code, server.code("13800000003"));
		assertEquals("注册成功！", answer(reg, "注册"));
		confirm();
		assertTrue(reg.isFinishing());
		assertEquals("登录成功", login(login, "13800000003", "pw3"));
	}

	@Test
	public void forgottenPasswordIsResetWithPhoneCode() throws Exception {
		loggedIn("13800000004", "pw4");
		loggedOut();
		LoginActivity login = loginFromCentre();
		click(login, "忘记密码");
		ForgetPasswordActivity forget = opened(login, ForgetPasswordActivity.class);
		type(forget, R.id.input_name, "13800000004");
		type(forget, R.id.input_phone, "13800000004");
		// Name, phone and code alone are refused with the empty-fields toast until the new
		// password is typed.
		assertEquals("验证码获取成功", answer(forget, "获取验证码"));
		type(forget, R.id.input_code, server.code("13800000004"));
		click(forget, "确定");
		assertEquals("账号、手机、验证码、密码不能为空!", toast());
		type(forget, R.id.input_pwd, "new4");
		assertEquals("密码修改成功！", answer(forget, "确定"));
		confirm();
		assertTrue(forget.isFinishing());
		// After the reset only the new password logs in.
		assertEquals("用户名或密码错误", login(login, "13800000004", "pw4"));
		assertEquals("登录成功", login(login, "13800000004", "new4"));
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword() throws Exception {
		loggedIn("13800000005", "pw5");
		loggedOut();
		LoginActivity login = loginFromCentre();
		click(login, "修改密码");
		ChangePasswordActivity change = opened(login, ChangePasswordActivity.class);
		type(change, R.id.input_name, "13800000005");
		type(change, R.id.input_pwd, "new5");
		type(change, R.id.input_againpwd, "new5");
		// The old password is still empty, so the empty-password toast comes first.
		click(change, "确认修改");
		assertEquals("密码不能为空！", toast());
		type(change, R.id.input_oldpwd, "bad");
		type(change, R.id.input_againpwd, "other");
		click(change, "确认修改");
		assertEquals("两次输入的新密码不一致！", toast());
		type(change, R.id.input_againpwd, "new5");
		// A wrong old password is sent to the backend and fails there.
		assertEquals("密码修改失败！", answer(change, "确认修改"));
		type(change, R.id.input_oldpwd, "pw5");
		assertEquals("密码修改成功！", answer(change, "确认修改"));
		assertEquals("登录成功", login(login, "13800000005", "new5"));
	}

	@Test
	public void boundPhoneIsStoredOnlyAfterBindSucceeded() throws Exception {
		loggedIn("13800000006", "pw6");
		loggedOut();
		LoginActivity login = loginFromCentre();
		click(login, "绑定手机");
		BoundPhoneActivity bound = opened(login, BoundPhoneActivity.class);
		type(bound, R.id.input_name, "13800000006");
		type(bound, R.id.input_pwd, "pw6");
		type(bound, R.id.input_phone, "13900000006");
		assertEquals("验证码获取成功！", answer(bound, "获取验证码"));
		String code = server.code("13900000006");
		type(bound, R.id.input_code, "000000".equals(code) ? "111111" : "000000");
		assertEquals("验证码错误", answer(bound, "绑定"));
		confirm();
		// A failed bind leaves the stored phone empty; only a successful bind stores the new
		// phone.
		assertEquals("", stored().getM_phone());
		type(bound, R.id.input_code, code);
		assertEquals("绑定手机成功！", answer(bound, "绑定"));
		confirm();
		assertEquals("13900000006", stored().getM_phone());
		assertEquals("登录成功", login(login, "13800000006", "pw6"));
		waitStored("13800000006");
		// Waits for the user-info reply of My Centre to be applied, so it cannot later overwrite
		// the stored user this test checks.
		MyCenterActivity center = userInfoApplied(this::myCenter);
		assertTrue(screen(center).contains("13800000006"));
		click(center, "账户安全");
		assertTrue(screen(opened(center, SafeActivity.class)).contains("13900000006"));
	}

	@Test
	public void accountSafetyChangesPhoneAndMailOfStoredUser() throws Exception {
		loggedIn("13800000007", "pw7");
		MyCenterActivity center = userInfoApplied(this::myCenter);
		click(center, "账户安全");
		ActivityController<SafeActivity> safe = launched(center, SafeActivity.class);
		// Before the changes the safety screen shows no mail bound and the login phone.
		assertTrue(screen(safe.get()).contains("未绑定邮箱\n更换手机\n13800000007"));
		click(safe.get(), "更换手机");
		ChangeBoundActivity phone = opened(safe.get(), ChangeBoundActivity.class);
		type(phone, R.id.input_phone, "13900000007");
		assertEquals("验证码获取成功", answer(phone, "获取验证码"));
		type(phone, R.id.input_code, server.code("13900000007"));
		assertEquals("修改手机成功！", answer(phone, "确定"));
		confirm();
		assertTrue(phone.isFinishing());
		click(safe.get(), "绑定邮箱");
		MailActivity mail = opened(safe.get(), MailActivity.class);
		type(mail, R.id.input_oldmail, "me@example");
		click(mail, "获取验证码");
		// A mail without a dot in its domain is refused locally with a toast.
		assertEquals("对不起，您输入的邮箱格式不对！", toast());
		type(mail, R.id.input_oldmail, "me@example.com");
		assertEquals("验证码获取成功", answer(mail, "获取验证码"));
		type(mail, R.id.input_code, server.code("me@example.com"));
		assertEquals("邮箱修改成功", answer(mail, "确定"));
		confirm();
		assertTrue(mail.isFinishing());
		// Resuming the safety screen shows both changes read back from the stored user.
		safe.pause().resume();
		assertTrue(screen(safe.get()).contains("me@example.com\n更换手机\n13900000007"));
		click(safe.get(), "修改密码");
		opened(safe.get(), ChangePasswordActivity.class);
		click(safe.get(), "设置");
		opened(safe.get(), SetActivity.class);
	}

	@Test
	public void signatureIsSavedAndShownInMyCentre() throws Exception {
		loggedIn("13800000008", "pw8");
		// The controller is kept so My Centre can be paused and resumed later to show the saved
		// signature.
		ActivityController<MyCenterActivity> center = userInfoApplied(() -> tab(4, MyCenterActivity.class));
		click(center.get(), "个性签名");
		SelfSignActivity sign = opened(center.get(), SelfSignActivity.class);
		click(sign, "保存");
		assertEquals("请输入个性签名！", toast());
		type(sign, R.id.ed_sign, "好好学习");
		assertEquals("个性签名修改成功！", answer(sign, "保存"));
		// The screen stays open while the success dialog shows and finishes only after it is
		// confirmed.
		assertFalse(sign.isFinishing());
		confirm();
		assertTrue(sign.isFinishing());
		assertEquals("好好学习", stored().getSelfsign());
		center.pause().resume();
		assertTrue(screen(center.get()).contains("好好学习"));
	}
}
