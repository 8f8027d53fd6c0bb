/*
 * Covers VIP benefits, the points task list and the points mall, reached from the personal centre
 * or a home link through CentreCase's open and tap helpers. Each task is judged by the toast its
 * button leaves and by the total shown afterwards.
 */
package com.telvalin.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.telvalin.Getintergral;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyProgress;
import com.telvalin.utils.Utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class PointsTest extends CentreCase {

	/**
	 * Returns the resource id the image's drawable was created from, so pictures are compared by
	 * resource.
	 */
	private static int image(android.app.Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * row is a child index of the laid-out list, not an adapter position, and the result is the
	 * toast the click produced.
	 */
	private static String task(MyCreditActivity credit, int row) throws Exception {
		return toastAfter(() -> ((ListView) credit.findViewById(R.id.listview_mycredit)).getChildAt(row)
				.findViewById(R.id.btn_mycredit).performClick());
	}

	@Test
	public void vipBenefitsShowLevelAndPointsAndPromoteGoesToRecharge() throws Exception {
		VipBenefitsActivity out = open(myCentre(), "VIP特权", VipBenefitsActivity.class);
		assertEquals(R.drawable.head, image(out, R.id.user_header));
		assertEquals(R.drawable.vip0, image(out, R.id.user_vip));
		assertEquals(0, ((MyProgress) out.findViewById(R.id.myProgress1)).getProgress());

		// Logged out, the screen shows the default head, vip0 and no progress. After login a
		// holiday award is posted and the screen reopened, so it shows 3 of 100 points, still at
		// vip0.
		loggedIn("13800138000", "abc123");
		String[] got = new String[1];
		Getintergral.getInstance().post(out, "13800138000", "holiday", (code, msg) -> got[0] = msg);
		waitFor(() -> got[0] != null);
		VipBenefitsActivity vip = open(userInfoApplied(this::myCentre), "VIP特权", VipBenefitsActivity.class);
		MyProgress progress = (MyProgress) vip.findViewById(R.id.myProgress1);
		waitFor(() -> progress.getProgress() == 3);
		assertEquals(100, progress.getMax());
		assertEquals(R.drawable.vip0, image(vip, R.id.user_vip));
		waitFor(() -> image(vip, R.id.user_header) == R.drawable.u35);
		// Promoting closes the screen and leaves the main frame on recharge tab 1.
		tap(vip, "立即提升");
		assertTrue(vip.isFinishing());
		assertEquals(1, ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void pointsFromHomeLinkLoggedOutAndCustomService() throws Exception {
		main = start(MainActivity.class);
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.banner_img3).performClick();
		MyCreditActivity credit = next(home, MyCreditActivity.class);
		assertEquals("0", ((TextView) credit.findViewById(R.id.my_credit)).getText().toString());
		// Logged out, the points read 0 and a task is refused with the login prompt.
		assertEquals("请先登录！", task(credit, 0));
		CustomServiceActivity service = open(credit, "客服", CustomServiceActivity.class);
		assertTrue(texts(service.getWindow().getDecorView()).contains("客服中心"));
		tap(service, "返回");
		assertTrue(service.isFinishing());
	}

	@Test
	public void tasksAwardOrRefuseByTheBackendsRulesAndTheTotalRefreshes() throws Exception {
		loggedIn("13800138000", "abc123");
		MyCreditActivity credit = open(userInfoApplied(this::myCentre), "我的积分", MyCreditActivity.class);
		TextView total = (TextView) credit.findViewById(R.id.my_credit);
		// Each pair is a task's toast and the total after it. Rows repeat every four (sign-in,
		// avatar, unmet, holiday). For example, row 3 first gives +3, taking 2 to 5, and the
		// second round refuses every task, leaving 5.
		String[][] expect = { { "签到成功，积分+1", "1" }, { "上传头像奖励，积分+1", "2" }, { "未满足条件", "2" }, { "节日奖励，积分+3", "5" },
				{ "今日已签到", "5" }, { "您已领取过该奖励", "5" }, { "未满足条件", "5" }, { "今日已领取", "5" } };
		for (int i = 0; i < expect.length; i++) {
			assertEquals(expect[i][0], task(credit, i % 4));
			String want = expect[i][1];
			waitFor(() -> total.getText().toString().equals(want));
		}
		// No OkHttp thread may still be running a Looper loop after the tasks.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			assertFalse(t.getKey().getName(), t.getKey().getName().startsWith("OkHttp") && Arrays.toString(t.getValue()).contains("Looper.loop"));
		}
	}

	@Test
	public void mallShowsPictureRecordsGoodsAndOrder() throws Exception {
		MyCreditActivity credit = open(myCentre(), "我的积分", MyCreditActivity.class);
		IntegralMallActivity mall = open(credit, "积分商城", IntegralMallActivity.class);
		ImageView picture = (ImageView) mall.findViewById(R.id.iamgeView);
		// The mall picture is stretched to the display width.
		assertEquals(Utils.getDisplayMetrics(mall).widthPixels, picture.getWidth());
		RecordActivity record = open(mall, "兑换记录", RecordActivity.class);
		assertEquals(0, ((ListView) record.findViewById(R.id.listView1)).getCount());

		picture.performClick();
		GoodsDetailActivity goods = next(mall, GoodsDetailActivity.class);
		String shown = texts(goods.getWindow().getDecorView());
		assertTrue(shown, shown.contains("商品详情") && shown.contains("积分兑换商品") && shown.contains("兑换说明"));
		// The goods detail list holds five goods besides its header and footer views.
		assertEquals(5 + goods.mXListView.getHeaderViewsCount() + goods.mXListView.getFooterViewsCount(), goods.mXListView.getAdapter().getCount());
		OrderDetailActivity order = open(goods, "立即兑换", OrderDetailActivity.class);
		assertTrue(texts(order.getWindow().getDecorView()).contains("订单详情"));
		tap(order, "返回");
		assertTrue(order.isFinishing());
	}
}
