/*
 * Unit tests for the ad-property loader, the daily show counters, AdController's load and show
 * gating, and the popup's app rotation. setUp starts a local server on port 80, retrying while the
 * port is still held, and clears the loader's last request time. load() runs a LoadAdPropertyTask
 * synchronously on the test thread, then drains the main looper so the AdProperty posted to its
 * handler can be captured. FakeAd counts loads and shows and keeps its listener, so a test can
 * fire onAdLoaded when it chooses.
 */
package com.nordetix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.nordetix.ad.bean.Ad;
import com.nordetix.ad.bean.AdProperty;
import com.nordetix.ad.bean.AdSize;
import com.nordetix.ad.bean.RCPopupAd;
import com.nordetix.ad.inf.AdListener;
import com.nordetix.ad.inf.OnAdStateChangeCallback;
import com.nordetix.ad.preference.AbsAdPreference;
import com.nordetix.ad.task.LoadAdPropertyTask;
import com.nordetix.apps.RCAppsKeeper;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.server.StandInServer;
import com.solvovan.filemanager.ui.TestActivity;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	/**
	 * One day in milliseconds is 86,400,000; tests step back one day plus a second to be clearly
	 * past it.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private Context mContext = RuntimeEnvironment.getApplication();
	private StandInServer mServer;

	@Before
	public void setUp() throws Exception {
		// the port of a server just stopped may take a moment to come free
		for (int i = 0; mServer == null; i++) {
			try {
				mServer = new StandInServer().start(80);
			} catch (BindException e) {
				if (i == 500) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
		setLastRequestTime(0);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void propertiesLoadFromServerAreCachedForADayAndFallBackToDefault() throws Exception {
		// With no property set on the server, the load falls back to a default that is open with 3
		// shows a day.
		AdProperty fallback = load(AdSize.CUSTOM_POPUP);
		assertTrue(fallback.isOpen());
		assertEquals(3, fallback.getShowTimeOneDay());

		mServer.adProperty = "{\"status\":0,\"advertising\":\"4,5,0,2\"}";
		assertEquals(4, load(AdSize.CUSTOM_POPUP).getShowTimeOneDay());
		// The banner preference reads 5 from the same stored response, with no new request.
		assertEquals(5, AdSize.ADMOB_BANNER.getPreference().getAdProperty(mContext).getShowTimeOneDay());

		mServer.adProperty = "{\"status\":0,\"advertising\":\"7,7,7,7\"}";
		// Within the day the cached 4 stays, even though the server now answers 7.
		assertEquals(4, load(AdSize.CUSTOM_POPUP).getShowTimeOneDay());
		// Moving the last request back past a day makes the next load fetch again, which gives 7.
		setLastRequestTime(System.currentTimeMillis() - DAY - 1000);
		assertEquals(7, load(AdSize.CUSTOM_POPUP).getShowTimeOneDay());

		// a cancel from another thread just after run() checked for one: no crash
		new LoadAdPropertyTask(mContext, new Handler(msg -> true), AdSize.CUSTOM_POPUP) {
			@Override
			public boolean isCanceled() {
				// The cancel runs on another thread just after the real check. join(200) bounds
				// the wait, so run() continues with the earlier answer.
				boolean canceled = super.isCanceled();
				Thread cancel = new Thread(this::setCancel);
				cancel.start();
				try {
					cancel.join(200);
				} catch (InterruptedException e) {
				}
				return canceled;
			}
		}.run();
	}

	@Test
	public void eachPreferenceCountsShowsPerDayAsItsSubclassDoes() throws Exception {
		// INTERSTITIAL, CUSTOM_POPUP, FACEBOOK_NATIVE_HOME, FACEBOOK_NATIVE_SHARE, ADMOB_BANNER
		int[] expected = { 2, 2, 0, 0, 0 };
		for (AdSize size : AdSize.values()) {
			AbsAdPreference preference = size.getPreference();
			// Two shows are added to every preference; only the interstitial and the popup count
			// them.
			preference.addShowTime(mContext);
			preference.addShowTime(mContext);
			assertEquals(size.name(), expected[size.ordinal()], preference.getAdShownTimeToday(mContext));
		}
		// Only the interstitial's last show time, kept in "ad_preference", is moved past a day.
		// The interstitial count drops to 0 while the popup keeps 2.
		mContext.getSharedPreferences("ad_preference", 0).edit()
				.putLong("last_shown_time", System.currentTimeMillis() - DAY - 1000).commit();
		assertEquals(0, AdSize.INTERSTITIAL.getPreference().getAdShownTimeToday(mContext));
		assertEquals(2, AdSize.CUSTOM_POPUP.getPreference().getAdShownTimeToday(mContext));
		// one banner show is stored as one
		AdSize.ADMOB_BANNER.getPreference().addShowTime(mContext);
		assertEquals(1, mContext.getSharedPreferences("adbanner_preference", 0).getInt("shown_times_today", 0));
	}

	@Test
	public void controllerShowsOnceThePropertyTheAdAndShowHaveArrivedWithinTheDailyCap() throws Exception {
		// The test treats this response as allowing one interstitial a day.
		mServer.adProperty = "{\"status\":0,\"advertising\":\"4,1,0,2\"}";
		final FakeAd ad = new FakeAd();
		AdController controller = new AdController(mContext, AdSize.INTERSTITIAL);
		controller.setAd(ad);
		controller.show();
		// show() does not load at once; the load waits until the property has arrived
		// asynchronously.
		assertEquals(0, ad.loads);
		waitFor(() -> ad.loads == 1);
		assertEquals(0, ad.shows);
		ad.listener.onAdLoaded();
		// The show happens only after both the load and onAdLoaded have arrived.
		assertEquals(1, ad.shows);

		// the one show a day is used up: the next ad is not even loaded
		final FakeAd next = new FakeAd();
		final boolean[] cannotShow = { false };
		AdController nextController = new AdController(mContext, AdSize.INTERSTITIAL);
		// Only onAdCannotShow matters here; it records that the cap was reached.
		nextController.setOnAdStateChangeListener(new OnAdStateChangeCallback() {
			public void onAdOpened() {
			}

			public void onAdClosed() {
			}

			public void onAdLoaded() {
			}

			public void onAdLoadFailed() {
			}

			public void onAdCannotShow() {
				cannotShow[0] = true;
			}
		});
		// show() is never called on this controller; setting the ad is enough for it to check the
		// cap and report that it cannot show.
		nextController.setAd(next);
		waitFor(() -> cannotShow[0]);
		assertEquals(0, next.loads);
	}

	@Test
	public void popupPicksTheAppAfterTheLastOneShown() throws Exception {
		List<MoreAppInfo.App> apps = new ArrayList<MoreAppInfo.App>();
		for (int id = 1; id <= 3; id++) {
			apps.add(MoreAppInfo.App.newBuilder().setId(id).setName("App " + id).setPack("com.example.app" + id).build());
		}
		DatabaseHelper.getDatabase(mContext).saveApps(apps);
		// With id 1 as the last one shown, the next popups give App 2 and then App 3, so each show
		// moves the stored id forward.
		RCAppsKeeper.setLastAdAppId(mContext, 1);
		Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("App 2", showPopup(activity));
		assertEquals("App 3", showPopup(activity));
		// the same popup, loaded again after a close, shows the app it loaded next
		final FakeListener listener = new FakeListener();
		RCPopupAd popup = new RCPopupAd(activity);
		popup.setAdListener(listener);
		// After App 3, the rotation wraps to App 1.
		assertEquals("App 1", showPopup(popup, listener));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("App 2", showPopup(popup, listener));
	}

	private String showPopup(Activity activity) throws Exception {
		final FakeListener listener = new FakeListener();
		RCPopupAd popup = new RCPopupAd(activity);
		popup.setAdListener(listener);
		return showPopup(popup, listener);
	}

	private String showPopup(RCPopupAd popup, final FakeListener listener) throws Exception {
		// This is reset so the wait below sees this load, not an earlier one.
		listener.loaded = false;
		popup.loadAd();
		waitFor(() -> listener.loaded);
		popup.show();
		// The app name is read from the most recent dialog, which is the popup just shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name)).getText().toString();
	}

	private AdProperty load(AdSize size) throws Exception {
		final AdProperty[] result = new AdProperty[1];
		// The handler callback stores msg.obj. run() is synchronous, and draining the looper
		// delivers the message.
		new LoadAdPropertyTask(mContext, new Handler(msg -> {
			result[0] = (AdProperty) msg.obj;
			return true;
		}), size).run();
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	private static void setLastRequestTime(long time) throws Exception {
		Field field = LoadAdPropertyTask.class.getDeclaredField("lastRequestTime");
		field.setAccessible(true);
		// lastRequestTime is static, so null is passed as the receiver.
		field.setLong(null, time);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, then asserts the condition so a
		// timeout fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static class FakeListener implements AdListener {
		boolean loaded;

		public void onAdLoaded() {
			loaded = true;
		}

		public void onAdClosed() {
		}

		public void onAdOpened() {
		}

		public void onAdFailedToLoad(int errorCode) {
		}
	}

	/**
	 * This is an inner class, not static, so its constructor can pass the test's mContext to Ad.
	 */
	class FakeAd extends Ad {
		AdListener listener;
		int loads;
		int shows;

		FakeAd() throws Exception {
			super(mContext, AdSize.INTERSTITIAL);
		}

		public void loadAd() {
			loads++;
		}

		public void show() {
			shows++;
		}

		public void setAdListener(AdListener listener) {
			this.listener = listener;
		}

		public void release() {
		}
	}
}
