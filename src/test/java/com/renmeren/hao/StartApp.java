/*
 * Walks the app from its launcher activity through each activity it starts in turn, printing every
 * screen's visible texts, then saves a PNG of the last screen's window. The inherited setup starts
 * the replacement server and points the proxy at it, so the screens' network calls reach it. start
 * loops idle, print and open until nothing more was started; print hands the decor view to
 * printTexts, which walks the whole view tree.
 */
package com.renmeren.hao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): `mvn -q test -Dtest=StartApp` starts the replacement shop server, launches the
 * activity that the manifest names as launcher, follows each activity it starts, prints what shows and
 * writes a screenshot of the last screen to target/startapp.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = open(intent);
		while (true) {
			// Three seconds of looper time let delayed posts and worker results reach the main
			// thread, so an activity that a timer starts is caught before the queue is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			print(activity);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The loop ends at the first screen that starts nothing during its idle time.
			if (next == null) {
				break;
			}
			activity = open(next);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and native graphics mode makes the draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/startapp.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void print(Activity activity) {
		System.out.println("showing: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// Only shown, non-empty text views print; buttons and edit fields count as well, since
		// they extend TextView.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are visited depth-first in layout order, so the output follows the screen's
		// view tree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
