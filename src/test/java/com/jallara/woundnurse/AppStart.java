package com.jallara.woundnurse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. With the stand-in server running, it starts the manifest's
 * launcher activity (the application first), saves a picture of the screen as target/screen.png
 * and prints the texts on it. Run by the README's start command; `mvn test` does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// Waits for layout, because createBitmap throws for a zero-width view.
		waitFor(() -> activity.getWindow().getDecorView().getWidth() > 0);
		System.out.println("Started " + activity.getClass().getName() + "; on the screen:\n" + screenTexts());
		System.out.println("Picture: " + picture(activity, "screen").getPath());
	}

	/** Draws the activity's window into target/NAME.png, as a user would see it. */
	public static File picture(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Written relative to the working directory; fails if target does not exist.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
