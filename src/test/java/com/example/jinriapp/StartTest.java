/*
 * Holds two Robolectric tests. The first follows the app's start chain from the launcher intent,
 * building each activity that the previous one started until none starts another. It then prints
 * the visible texts and hints, saves a PNG of the last screen, and expects the login screen on a
 * fresh start. The second checks that every int constant in the generated R.java has the same
 * value in the compiled R classes.
 */
package com.example.jinriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jinriapp.activity.LoginActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: launches what the manifest names as launcher, opens each
 * screen the app asks for until the start settles, prints what the screen shows and saves
 * target/start.png. With -Dksoap2.endpoint set the app talks to that stand-in, else to one started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensTheLoginScreenOnAFirstStart() throws Exception {
		// An endpoint given on the command line is kept; otherwise StandIn starts a local server
		// and sets the property.
		if (System.getProperty("ksoap2.endpoint") == null)
			StandIn.server();
		// Clears the static database handles so none still points at an earlier test's data
		// folder.
		StandIn.resetDatabases();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = null;
		while (intent != null) {
			shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			final Activity current = shown;
			// Each screen gets about 1.5 s, with the main looper running, to start another screen.
			// If it starts none in that time, the chain ends there.
			long settle = System.currentTimeMillis() + 1500;
			StandIn.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null
					|| System.currentTimeMillis() > settle);
			intent = shadowOf(current).getNextStartedActivity();
		}
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		print(shown.getWindow().getDecorView());
		View decor = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(shown instanceof LoginActivity);
	}

	private static void print(View v) {
		// Hidden views are skipped together with their children. A TextView prints its text, or
		// its hint in brackets when the text is empty.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		else if (v instanceof TextView && ((TextView) v).getHint() != null)
			System.out.println("  [" + ((TextView) v).getHint() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}

	/** aapt's own R (target/gen) must give every resource the id that R.java gives it. */
	@Test
	public void packagedResourcesKeepTheIdsOfRJava() throws Exception {
		String gen = new String(Files.readAllBytes(Paths.get("target/gen/com/example/jinriapp/R.java")), "UTF-8");
		// Captures each nested class name and its body, up to a closing brace indented four
		// spaces. Every "int name=0xhex" line inside that body is then checked.
		Matcher type = Pattern.compile("class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(gen);
		int checked = 0;
		while (type.find()) {
			Matcher c = Pattern.compile("int (\\w+)=0x(\\w+);").matcher(type.group(2));
			while (c.find()) {
				Class<?> r = Class.forName("com.example.jinriapp.R$" + type.group(1));
				// parseUnsignedInt also accepts ids at or above 0x80000000, which parseInt would
				// reject.
				assertEquals(type.group(1) + "." + c.group(1), r.getField(c.group(1)).getInt(null),
						Integer.parseUnsignedInt(c.group(2), 16));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}
}
