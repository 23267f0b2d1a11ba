/*
 * Resolves one activity class, builds it under Robolectric with external storage reported as
 * mounted, and idles the main looper so posted work has run. It then walks the decor view to print
 * visible texts. Finally it measures, lays out and draws that view at a fixed 480 by 800 into a
 * bitmap compressed as PNG. The whole run is one test method, so it is started like any other test
 * and its output goes to standard out.
 */
package com.solvovan.filemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): opens the manifest's launcher activity, or the one named by -Dscreen,
 * prints the texts that the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// An empty property, which is also the default, means the launcher activity is taken from
		// the manifest.
		String screen = System.getProperty("screen", "");
		if (screen.isEmpty()) {
			String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
			// Group 1 captures the android:name of an activity tag whose body contains the
			// LAUNCHER category before its closing tag. The tempered ((?!</activity>).)* part
			// keeps a match from running past one activity into the next, and DOTALL lets it span
			// lines. For example, <activity android:name=".Main"> ... LAUNCHER ... </activity>
			// gives ".Main".
			Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>((?!</activity>).)*android.intent.category.LAUNCHER", Pattern.DOTALL).matcher(manifest);
			// When no activity matches, find returns false and group(1) throws
			// IllegalStateException, so the run stops here.
			m.find();
			screen = m.group(1);
		}
		// Names are normalized: ".Main" and "Main" both become "com.solvovan.filemanager.Main",
		// while a name already starting with "com." is used as given.
		if (screen.startsWith(".")) {
			screen = screen.substring(1);
		}
		if (!screen.startsWith("com.")) {
			screen = "com.solvovan.filemanager." + screen;
		}
		// The cast is unchecked at runtime because of erasure, so a non-Activity class is not
		// rejected at this line.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(screen);
		// Set before the activity is built so its creation already sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(c).setup().get();
		// Runs messages posted during setup so the texts and the drawing reflect them.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + screen);
		printTexts(root);
		// Exact 480x800 specs fix the drawn size independently of the emulated display, and the
		// bitmap is created with the same bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk in child order: a view that is not VISIBLE is skipped together with its
	 * whole subtree, and a TextView with empty text prints nothing.
	 */
	private void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
