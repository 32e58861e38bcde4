package cn.velrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches WelcomeActivity under Robolectric with the stand-in server, follows the app
 * to the screen it reaches, prints that screen's texts and saves a picture of it as
 * target/start.png. Run it with `mvn -q test -Dtest=AppStart` (it is not one of the tests).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent[] next = new Intent[1];
		waitFor("the first screen after the welcome", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		settle();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTexts:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void collect(View v, StringBuilder texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
