/*
 * A single test that signs a user in, launches SplashActivity, follows it to its next screen and
 * lets it run three seconds. It then prints the texts of the shown views, depth first, and renders
 * that screen at 720 by 1280 into target/start.png.
 */
package com.dm.hz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dm.hz.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): mvn -q test -Dtest=Start. Starts the server stand-in, signs a user in
 * through the app's network layer, launches SplashActivity as the manifest declares it, follows
 * it to the screen it lands on, prints that screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StandInTest {

	@Test
	public void start() throws Exception {
		// The phone comes from the start.phone system property, with a fixed default when it is
		// unset.
		registerAndLogin(System.getProperty("start.phone", "13900000000"));
		final Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
		settle(3000);

		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName());
		print(root);
		// Exact measure specs give the decor view the picture's size, since the test has no real
		// display to size it.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== target/start.png");
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped; Buttons and EditTexts print too, as they extend TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
