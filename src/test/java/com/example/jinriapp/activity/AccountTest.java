/*
 * Robolectric tests of the account flows against the in-process booking server from StandIn. They
 * cover wrong and right sign-in, a cancelled sign-in overtaken by another, an unreachable service,
 * the start screen with saved credentials, the profile, company and payment screens, log-out,
 * password change and the login toast. Each test first calls StandIn.signIn so that the service
 * singletons hold a valid login. The helpers read and write the same passwordFile preferences that
 * WelcomeActivity reads, and opened waits until an activity starts another screen, then returns
 * that screen's class name.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;


import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;
import com.example.jinriapp.entity.LoginToast;
import com.example.jinriapp.webservice.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the start with a saved sign-in, the account screens, password change and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Uses the same file and mode that WelcomeActivity reads, so values written here decide which
	 * screen the start opens.
	 */
	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}

	/** Saves the sign-in as LoginActivity does. */
	private static void save() {
		saved().edit().putString("name", StandIn.USER).putString("pass", StandIn.PASSWORD).commit();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Waits for the next screen the activity opens and names its class. */
	private static String opened(Activity a) {
		// Polls with the main looper running, because the next screen is started from a Handler
		// after a worker thread gets its reply.
		StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signInRightOpensSearchAndSavesItWrongShowsThePopup() {
		StandIn.signIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_etusername, StandIn.USER);
		type(login, R.id.login_etpassword, "wrong");
		login.findViewById(R.id.login_btnlogin).performClick();
		// A wrong password produces a popup rather than a toast, so the test waits for the latest
		// popup window.
		StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("用户名或密码错误请重新输入", ((TextView) popup.getContentView()).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		type(login, R.id.login_etpassword, StandIn.PASSWORD);
		login.findViewById(R.id.login_btnlogin).performClick();
		assertEquals(FlightSearchActivity.class.getName(), opened(login));
		assertTrue(login.isFinishing());
		assertEquals(StandIn.USER, saved().getString("name", null));
		assertEquals(StandIn.PASSWORD, saved().getString("pass", null));
		assertEquals(0, login.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP); // kept out of backups
	}

	@Test
	public void aCancelledSignInIsIgnoredWhenTheNextOneRuns() throws InterruptedException {
		StandIn.signIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_etusername, StandIn.USER);
		synchronized (StandIn.server()) { // the service answers after both sign-ins are made
			type(login, R.id.login_etpassword, StandIn.PASSWORD);
			login.findViewById(R.id.login_btnlogin).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.progressBar1).performClick(); // cancel
			type(login, R.id.login_etpassword, "wrong");
			login.findViewById(R.id.login_btnlogin).performClick();
		}
		// Waits for every LoginActivity worker thread, found by its class-name prefix, then drains
		// the looper so that both replies are handled before the checks run.
		StandIn.joinWorkers(LoginActivity.class);
		// No screen opened means the reply to the cancelled, correct sign-in was dropped; the
		// popup that is showing comes from the wrong-password reply.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void signInWithTheServiceUnreachableShowsTheTimeoutToast() throws java.io.IOException {
		StandIn.signIn();
		String endpoint = System.getProperty("ksoap2.endpoint");
		// Port 0 lets the system pick a free port, which is then released so that the connection
		// is refused.
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		System.setProperty("ksoap2.endpoint", "http://127.0.0.1:" + free.getLocalPort());
		free.close(); // nothing listens there now
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			type(login, R.id.login_etusername, StandIn.USER);
			type(login, R.id.login_etpassword, StandIn.PASSWORD);
			login.findViewById(R.id.login_btnlogin).performClick();
			// The progress dialog closes once the Handler has handled the worker's reply.
			StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("由于网络原因网络请求超时,请重新请求！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
		} finally {
			// Restores the endpoint so that later tests reach the server again.
			System.setProperty("ksoap2.endpoint", endpoint);
		}
	}

	@Test
	public void startSignsInWithTheSavedSignIn() {
		StandIn.signIn();
		// Clearing loginParam shows that the start screen's own sign-in fills it again; the later
		// check on "Sign" expects the saved password there.
		UserService.getInstance().loginParam = null;
		save();
		Activity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(FlightSearchActivity.class.getName(), opened(start));
		assertTrue(start.isFinishing());
		assertEquals(StandIn.PASSWORD, UserService.getInstance().loginParam.get("Sign"));
	}

	@Test
	public void myCompanyAndPayInfoShowTheUsersDataAndLogOutOpensLogin() {
		StandIn.signIn();
		Activity my = Robolectric.buildActivity(MyInfomationActivity.class).setup().get();
		// Waits for the name field, because it is filled only after the screen has been set up.
		StandIn.waitFor(() -> text(my, R.id.myorder_uesename).length() > 0);
		assertEquals("王晓明", text(my, R.id.myorder_uesename));
		assertEquals("13800138000", text(my, R.id.myorder_number));
		assertEquals("jinri@example.com", text(my, R.id.myorder_email));

		my.findViewById(R.id.myorder_companyinfo).performClick();
		// Each sub-screen is built from the intent the profile screen started, so it gets the same
		// extras a real launch would.
		Activity com = Robolectric.buildActivity(MyComInfoActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals("京华航空票务服务有限公司", text(com, R.id.CompName));
		assertEquals("北京市朝阳区建国路88号", text(com, R.id.CompAddr));
		assertEquals("010-65880001", text(com, R.id.CompFax));
		assertEquals("QQ:800012345", text(com, R.id.OnlineContact));

		my.findViewById(R.id.myorder_zhifuinfo).performClick();
		Activity pay = Robolectric.buildActivity(MyPayInfoActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals("支付信息", text(pay, R.id.top_title));
		assertEquals("pay@example.com", text(pay, R.id.zhifubao));
		assertEquals("800012345", text(pay, R.id.caifutong));
		assertEquals("bill@example.com", text(pay, R.id.kuaiqian));
		pay.findViewById(R.id.top_return).performClick();
		// MyPayInfoActivity's return button starts a new MyInfomationActivity instead of
		// finishing.
		assertEquals(MyInfomationActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// The credentials are saved again so that the last check, a fresh start that opens login,
		// depends on what log-out does to the saved sign-in.
		save();
		my.findViewById(R.id.myorder_tuichu).performClick();
		assertEquals(LoginActivity.class.getName(), opened(my));
		assertEquals(LoginActivity.class.getName(), opened(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
	}

	@Test
	public void passwordChangeRefusesWrongOldOrMismatchAndAGoodOneTakes() {
		StandIn.signIn();
		Activity pw = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// The first two attempts fail before anything changes, as the toast texts show: first a
		// wrong old password, then new passwords that do not match.
		type(pw, R.id.password, "wrong");
		type(pw, R.id.newpassword, "654321");
		type(pw, R.id.newpasswordtwo, "654321");
		pw.findViewById(R.id.password_change).performClick();
		assertEquals("您输入的原始密码有误!", ShadowToast.getTextOfLatestToast());

		type(pw, R.id.password, StandIn.PASSWORD);
		type(pw, R.id.newpasswordtwo, "654320");
		pw.findViewById(R.id.password_change).performClick();
		assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());

		type(pw, R.id.newpasswordtwo, "654321");
		// The saved credentials are put back so that the success path can be seen clearing them.
		save();
		try {
			pw.findViewById(R.id.password_change).performClick();
			StandIn.waitFor(pw::isFinishing);
			assertEquals("密码修改成功请重新登录！", ShadowToast.getTextOfLatestToast());
			assertNull(saved().getString("name", null)); // the next start opens the login screen
			// Signing in against the server confirms the change: the old password no longer yields
			// "UserType" and the new one does.
			assertFalse(UserService.getInstance().Login(StandIn.USER, StandIn.PASSWORD).contains("UserType"));
			assertTrue(UserService.getInstance().Login(StandIn.USER, "654321").contains("UserType"));
		} finally {
			// Changes the password back and signs in again, so later tests that use PASSWORD still
			// succeed even if an assertion above failed.
			UserService.getInstance().Login(StandIn.USER, "654321");
			UserService.getInstance().ChangePwd(StandIn.PASSWORD);
			StandIn.signIn();
		}
	}

	@Test
	public void loginToastIsATopToastWithTheText() {
		// LoginToast must return a top-gravity toast whose view is the toast_text TextView holding
		// the message.
		Toast t = LoginToast.makeText(RuntimeEnvironment.getApplication(), "请先登录", Toast.LENGTH_LONG);
		assertEquals(Gravity.TOP, t.getGravity());
		assertEquals(Toast.LENGTH_LONG, t.getDuration());
		assertEquals(R.id.toast_text, t.getView().getId());
		assertEquals("请先登录", ((TextView) t.getView()).getText().toString());
	}
}
