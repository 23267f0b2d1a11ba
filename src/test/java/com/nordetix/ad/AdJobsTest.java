/*
 * Runs the ad library end to end under Robolectric, against a local server on port 80 and with
 * Umeng's MobclickAgent shadowed so that analytics events are recorded into a list. setUp clears
 * the static singletons and lists that would otherwise carry over from earlier tests. It then
 * serves an ad property whose values are all 1 and builds a fresh TestActivity. Loads and
 * callbacks arrive asynchronously, so the tests use waitFor, which sleeps and then drains the main
 * looper until a condition holds. Each test checks what a user would see (views, dialogs, started
 * intents) and the events logged along the way.
 */
package com.nordetix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.nordetix.ad.bean.AdSize;
import com.nordetix.ad.bean.FacebookNativeAd;
import com.nordetix.ad.inf.OnAdStateChangeCallback;
import com.nordetix.ad.task.LoadAdPropertyTask;
import com.nordetix.ad.widget.ExitAd;
import com.nordetix.ad.widget.SmartBannerLayout;
import com.nordetix.apps.RCAppsKeeper;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.server.StandInServer;
import com.solvovan.filemanager.ui.TestActivity;
import com.solvovan.filemanager.ui.VersionProMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad library's jobs A1-A9 through its public calls, on the ad and analytics stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdJobsTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AdJobsTest {
	private StandInServer server;
	private Activity activity;

	/** Records the Umeng events instead of sending them. */
	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		/**
		 * The list is static and shared by every test, so setUp must clear it.
		 */
		static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		protected static void onEvent(Context context, String id, String label) {
			// The id and the label are joined with "/", which is the form the tests compare
			// against, such as "Exit_Dialog/c_install".
			events.add(id + "/" + label);
		}
	}

	@Before
	public void setUp() throws Exception {
		// the singletons and the shared backups outlive an earlier test's application
		set(DatabaseHelper.class, "sInstance", null);
		set(LoadAdPropertyTask.class, "lastRequestTime", 0L);
		// This is cleared so ads created in earlier tests do not stay in the shared list.
		Constants.sAdsList.clear();
		ShadowMobclickAgent.events.clear();
		server = new StandInServer().start(80);
		// Status 0 with every value set to 1; a9 relies on this to cap an interstitial at one show
		// a day.
		server.adProperty = "{\"status\":0,\"advertising\":\"1,1,1,1\"}";
		// setup() takes the activity through create, start and resume, so views can be attached
		// and shown.
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets a static field through reflection, which is why the receiver passed is null.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Checks the condition, then sleeps 20 ms and drains the main looper so posted callbacks run.
	 * The assertion fails on the 500th miss, which is about ten seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Dialog shownDialog() throws Exception {
		// Both parts are checked, because the latest dialog may exist before it is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private String nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each launch can be read only
		// once.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	static class Callback implements OnAdStateChangeCallback {
		/**
		 * States are added in the order the callbacks fire; tests check membership, not order.
		 */
		final List<String> states = Collections.synchronizedList(new ArrayList<String>());

		public void onAdOpened() {
			states.add("opened");
		}

		public void onAdClosed() {
			states.add("closed");
		}

		public void onAdLoaded() {
			states.add("loaded");
		}

		public void onAdLoadFailed() {
			states.add("failed");
		}

		public void onAdCannotShow() {
			states.add("cannot show");
		}
	}

	@Test
	public void a1AdmobLayoutShowsABannerThroughPauseResumeAndDestroy() {
		AdmobLayout layout = new AdmobLayout(activity);
		activity.setContentView(layout);
		// The banner's text must still read "Ad" after a pause and resume.
		layout.pause();
		layout.resum();
		assertEquals("Ad", ((TextView) layout.getChildAt(0)).getText().toString());
		layout.destroy();
	}

	@Test
	public void a2SmartBannerShowsFacebookAndFallsBackToAdmobAsItsAttributeSays() throws Exception {
		for (String backup : new String[] { "none", "adm" }) {
			// The backup attribute decides whether the layout swaps in an AdMob banner when
			// Facebook fails.
			SmartBannerLayout layout = new SmartBannerLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.backup, backup).build());
			activity.setContentView(layout);
			com.facebook.ads.AdView facebook = (com.facebook.ads.AdView) layout.getChildAt(0);
			// The listener is reached through reflection, so the test can report a no-fill error
			// straight to the layout.
			Field listener = com.facebook.ads.AdView.class.getDeclaredField("mAdListener");
			listener.setAccessible(true);
			// Facebook has no ad to fill the banner
			((com.facebook.ads.AdListener) listener.get(facebook)).onError(facebook, new AdError(1001));
			View shown = layout.getChildAt(0);
			// The assertion message is the backup value. With "adm" the child must be the AdMob
			// view, and with "none" the Facebook view stays.
			assertEquals(backup, backup.equals("adm") ? com.google.android.gms.ads.AdView.class : com.facebook.ads.AdView.class, shown.getClass());
			// A single child shows that the backup replaced the Facebook view rather than being
			// added beside it.
			assertEquals(1, layout.getChildCount());
			layout.pause();
			layout.resume();
			layout.destroy();
		}
	}

	@Test
	public void a3ExitDialogButtonsExitInstallOrOpenAndCancelWithTheirEvents() throws Exception {
		final ExitAd[] exited = new ExitAd[1];
		// The package "p.two" is not installed, so the install button goes to the store page.
		AndroidApp app = new AndroidApp(2, "Two", "p.two", "", "", "", 0, "", 1, "", 0, "");
		ExitAd exitAd = new RCAd(activity).getExitAd(app, new ExitAd.ExitCallBack() {
			public void exit(ExitAd dialog) {
				exited[0] = dialog;
			}
		}, false);
		exitAd.show();
		assertEquals("Two", text(exitAd.getWindow().getDecorView(), R.id.tv_title));
		exitAd.findViewById(R.id.tv_install).performClick();
		// Both the install text and the picture lead to the same store page.
		assertEquals("market://details?id=p.two", nextStarted());
		exitAd.findViewById(R.id.ll_pic).performClick();
		assertEquals("market://details?id=p.two", nextStarted());
		exitAd.findViewById(R.id.tv_exit).performClick();
		// The exit callback may arrive after the click returns, so the test polls for it.
		waitFor(() -> exited[0] == exitAd);
		exitAd.findViewById(R.id.tv_cancel).performClick();
		assertFalse(exitAd.isShowing());
		// One event is logged when the dialog shows, then one per click in click order.
		assertEquals(Arrays.asList("Exit_Dialog/imp_Exit_Dialog", "Exit_Dialog/c_install", "Exit_Dialog/c_Picture",
				"Exit_Dialog/c_exit", "Exit_Dialog/c_cancel"), ShadowMobclickAgent.events);

		// an installed app is opened instead
		app = new AndroidApp(3, "Me", activity.getPackageName(), "", "", "", 0, "", 1, "", 0, "");
		// The activity's own package is installed, so install launches the app's main activity
		// instead of the store.
		ExitAd open = new RCAd(activity).getExitAd(app, null, true);
		open.show();
		open.findViewById(R.id.tv_install).performClick();
		assertEquals(VersionProMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void a4InterstitialShowsOnceLoadedAndReportsItsClose() throws Exception {
		Callback callback = new Callback();
		RCAd ad = new RCAd(activity, AdSize.INTERSTITIAL, null, callback);
		ad.show(ad.getCurrentAd());
		// Dismissing the shown dialog is what should trigger the closed callback.
		shownDialog().dismiss();
		// Draining the looper lets the posted close callback run before the states are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(callback.states.containsAll(Arrays.asList("loaded", "opened", "closed")));
		// an ad released before it was ever shown
		new RCAd(activity, AdSize.INTERSTITIAL).release();
	}

	@Test
	public void a5PopupPromotesTheNextStoredAppAndOpensItsStorePage() throws Exception {
		List<MoreAppInfo.App> apps = new ArrayList<MoreAppInfo.App>();
		// Three stored apps with ids 1 to 3 give the popup a list to rotate through.
		for (int id = 1; id <= 3; id++) {
			apps.add(MoreAppInfo.App.newBuilder().setId(id).setName("App " + id).setPack("p.app" + id).build());
		}
		DatabaseHelper.getDatabase(activity).saveApps(apps);
		// With id 1 recorded as the last one shown, the popup picks the app after it, App 2.
		RCAppsKeeper.setLastAdAppId(activity, 1);
		RCAd ad = new RCAd(activity, AdSize.CUSTOM_POPUP);
		ad.show(ad.getCurrentAd());
		Dialog popup = shownDialog();
		assertEquals("App 2", text(popup.getWindow().getDecorView(), R.id.tv_app_name));
		assertEquals(Arrays.asList("Popup/App 2"), ShadowMobclickAgent.events);
		// A click on the popup opens App 2's store page and closes the popup.
		popup.findViewById(R.id.view_click).performClick();
		assertEquals("market://details?id=p.app2", nextStarted());
		assertFalse(popup.isShowing());
	}

	@Test
	public void a6FacebookNativeAdsFillTheBoundContainer() throws Exception {
		for (AdSize size : new AdSize[] { AdSize.FACEBOOK_NATIVE_HOME, AdSize.FACEBOOK_NATIVE_SHARE }) {
			LinearLayout container = new LinearLayout(activity);
			// The container starts hidden; a filled native ad makes it visible, which is the
			// condition waitFor polls.
			container.setVisibility(View.GONE);
			// These ids are the views the native ad fills once it is bound to the container.
			int[] ids = { R.id.facebook_native_ad_title, R.id.facebook_native_ad_desc, R.id.facebook_native_ad_social };
			for (int id : ids) {
				TextView tv = new TextView(activity);
				tv.setId(id);
				container.addView(tv);
			}
			Button button = new Button(activity);
			button.setId(R.id.facebook_native_ad_btn);
			container.addView(button);
			ImageView icon = new ImageView(activity);
			icon.setId(R.id.facebook_native_ad_icon);
			container.addView(icon);
			RatingBar rating = new RatingBar(activity);
			rating.setId(R.id.facebook_native_ad_rating);
			container.addView(rating);
			activity.setContentView(container);

			RCAd ad = new RCAd(activity, size);
			((FacebookNativeAd) ad.getCurrentAd()).bindAdContainer(container);
			// The container is bound before show, so the loaded ad has somewhere to put its
			// fields.
			ad.show(ad.getCurrentAd());
			waitFor(() -> container.getVisibility() == View.VISIBLE);
			assertEquals("Sample app", text(container, R.id.facebook_native_ad_title));
			assertEquals("A sample ad for testing.", text(container, R.id.facebook_native_ad_desc));
			assertEquals("Sponsored", text(container, R.id.facebook_native_ad_social));
			assertEquals("Install now", button.getText().toString());
			assertEquals(4.5f, rating.getRating(), 0f);
			assertTrue(icon.getDrawable() != null);
		}
	}

	@Test
	public void a7AdmobBannerFillsTheGivenLayout() throws Exception {
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		Callback callback = new Callback();
		// The layout is passed as the container, and the loaded banner must become its only child.
		RCAd ad = new RCAd(activity, AdSize.ADMOB_BANNER, layout, callback);
		ad.show(ad.getCurrentAd());
		waitFor(() -> callback.states.contains("loaded"));
		assertEquals(1, layout.getChildCount());
		assertEquals("Ad", ((com.google.android.gms.ads.AdView) layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void a8APopupWithNoAppToPromotePassesToTheBackupInterstitial() throws Exception {
		RCAd popup = new RCAd(activity, AdSize.CUSTOM_POPUP);
		// setUp cleared the database, so the popup has no app to promote and falls through to its
		// backup.
		popup.setBackupEnable(true);
		popup.setBackupAd(new RCAd(activity, AdSize.INTERSTITIAL));
		popup.show(popup.getCurrentAd());
		ViewGroup content = (ViewGroup) shownDialog().findViewById(android.R.id.content);
		// The shown dialog holds the backup interstitial's view, not a popup.
		assertEquals("Ad", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void a9ServerCapHoldsForTheDayEvenWhenTheServerChanges() throws Exception {
		RCAd first = new RCAd(activity, AdSize.INTERSTITIAL);
		first.show(first.getCurrentAd());
		// The first interstitial uses up the one show a day allowed by the values of 1.
		shownDialog().dismiss();
		// lastRequestTime is not reset here, so the property already fetched today stays in force
		// and the new values of 5 are never read.
		server.adProperty = "{\"status\":0,\"advertising\":\"5,5,5,5\"}";
		Callback callback = new Callback();
		RCAd second = new RCAd(activity, AdSize.INTERSTITIAL, null, callback);
		second.show(second.getCurrentAd());
		waitFor(() -> callback.states.contains("cannot show"));
		// The latest dialog is still the first, dismissed one; no new dialog was shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
