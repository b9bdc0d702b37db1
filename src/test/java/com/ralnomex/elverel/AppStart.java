package com.ralnomex.elverel;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnomex.elverel.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README, "Start the app"; not named *Test, so the normal test run leaves it out):
 * starts the backend stand-in, launches IntroActivity as the launcher does and lets the app go on
 * to MainActivity; waits until the home tab is filled from the server's data, prints the texts
 * visible on that screen and writes a screenshot of it to the build directory (start-home.png).
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		final MainActivity main = AppHost.start();
		AppHost.idleUntil("the home tab filled from the server", () -> homeFilled(main));
		// the thumbnails come in on the image loader's threads
		final long until = System.currentTimeMillis() + 3000;
		AppHost.idleUntil("the thumbnails", () -> System.currentTimeMillis() > until);

		// drawing also runs the scroll animations that a device's frames would run
		View decor = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File(buildDir(), "start-home.png");
		try (OutputStream out = new FileOutputStream(png)) {
			assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
		}

		List<String> texts = new ArrayList<>();
		visibleTexts(decor, texts);
		System.out.println("==== " + main.getClass().getSimpleName() + ": texts visible on the screen ====");
		for (String t : texts) {
			System.out.println(t);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			List<String> dialogTexts = new ArrayList<>();
			visibleTexts(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("==== dialog shown over it ====");
			for (String t : dialogTexts) {
				System.out.println(t);
			}
		}
		System.out.println("==== screenshot of the screen (without the dialog): " + png.getAbsolutePath() + " (" + shot.getWidth() + "x"
				+ shot.getHeight() + ") ====");
	}

	/** The live strip (what airs now, or the line for no broadcast), the HOT pager and the TOP 5 list are filled. */
	private static boolean homeFilled(MainActivity main) {
		TextView onAir = (TextView) main.findViewById(R.id.home_text_onair_title);
		ViewGroup hot = (ViewGroup) main.findViewById(R.id.home_layout_hot_clip_viewpager);
		ViewGroup top5 = (ViewGroup) main.findViewById(R.id.home_layout_top5_viewpager);
		return onAir != null && onAir.getText().length() > 0 && hot != null && hot.getChildCount() > 0 && top5 != null
				&& top5.getChildCount() > 0;
	}

	/** Texts of the shown TextViews that lie (in part) inside the window, in drawing order. */
	private static void visibleTexts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
				out.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				visibleTexts(g.getChildAt(i), out);
			}
		}
	}

	/** The build directory (target/, or what -Dbuild.dir names): where test-classes lies. */
	private static File buildDir() throws Exception {
		URL props = AppStart.class.getClassLoader().getResource("robolectric.properties");
		if (props != null && props.getProtocol().equals("file")) {
			File classes = new File(props.toURI()).getParentFile();
			if (classes.getName().equals("test-classes")) {
				return classes.getParentFile();
			}
		}
		File target = new File("target");
		target.mkdirs();
		return target;
	}
}
