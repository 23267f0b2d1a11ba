/*
 * Checks how the push broadcast becomes a notification. A local HTTP server on a free port answers
 * every path with the same 12 by 7 PNG, which stands for both the icon and the picture. push()
 * adds the image URLs and texts to the JSON and sends it as the extra of a
 * "com.solvovan.filemanager.GCM" broadcast. It then drains the looper, checks that the receiver
 * started InAppGcmService, and runs onHandleIntent directly on the test thread. Finally it returns
 * every notification the NotificationManager holds. displayType and pushType in the JSON choose
 * the notification's style and what tapping it opens.
 */
package com.nordetix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.solvovan.filemanager.ui.VersionProMainActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppGcmTest {
	private Application mApp = RuntimeEnvironment.getApplication();
	private HttpServer mServer;
	private String mUrl;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The width 12 and height 7 differ, so the width check on the large icon and the height
		// check on the big picture both show that the downloaded image was used.
		ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system choose a free port; the backlog of 0 asks for the default.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		mServer.start();
		// The URL is built from the port the server actually bound.
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	/** Sends the push broadcast, runs the service the receiver started, returns what it posted. */
	private List<Notification> push(JSONObject json) throws Exception {
		json.put("iconUrl", mUrl + "icon.png").put("pictureUrl", mUrl + "picture.png")
				.put("title", "Title").put("desc", "Desc");
		mApp.sendBroadcast(new Intent("com.solvovan.filemanager.GCM").putExtra("extra", json.toString()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(InAppGcmService.class.getName(), started.getComponent().getClassName());
		// onHandleIntent is called directly, so the download and the posting finish before this
		// returns.
		Robolectric.buildService(InAppGcmService.class, started).create().get().onHandleIntent(started);
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private static void assertTexts(Notification n) {
		assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Desc", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Title", n.tickerText.toString());
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals(12, n.getLargeIcon().getBitmap().getWidth());
	}

	@Test
	public void newVersionOpensStoreUrl() throws Exception {
		// versionCode 2 is above the installed version, while the next test's 1 is not.
		List<Notification> posted = push(new JSONObject().put("displayType", 1).put("pushType", 1)
				.put("versionCode", 2).put("googleplayUrl", "market://details?id=com.solvovan.filemanager"));
		assertEquals(1, posted.size());
		assertTexts(posted.get(0));
		// The shadow exposes the intent wrapped in the content PendingIntent.
		Intent to = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, to.getAction());
		assertEquals("market://details?id=com.solvovan.filemanager", to.getDataString());
	}

	@Test
	public void versionNotAboveInstalledOrUnknownDisplayTypePostsNothing() throws Exception {
		List<Notification> posted = push(new JSONObject().put("displayType", 1).put("pushType", 1)
				.put("versionCode", 1).put("googleplayUrl", "market://details?id=x"));
		assertTrue(posted.isEmpty());
		// Display type 3 posts nothing, even though push type 3 alone opens the launcher in
		// comeBackOpensLauncher.
		assertTrue(push(new JSONObject().put("displayType", 3).put("pushType", 3)).isEmpty());
	}

	@Test
	public void newMaterialShowsBigPicture() throws Exception {
		List<Notification> posted = push(new JSONObject().put("displayType", 2).put("pushType", 2));
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertTexts(n);
		// In the big-picture style the description is also the summary line under the picture.
		assertEquals("Desc", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertEquals(7, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getHeight());
		// This style sets no tap action.
		assertNull(n.contentIntent);
	}

	@Test
	public void comeBackOpensLauncher() throws Exception {
		List<Notification> posted = push(new JSONObject().put("displayType", 1).put("pushType", 3));
		assertEquals(1, posted.size());
		assertTexts(posted.get(0));
		Intent to = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(VersionProMainActivity.class.getName(), to.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, to.getAction());
	}
}
