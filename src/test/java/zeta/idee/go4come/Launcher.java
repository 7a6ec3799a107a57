/*
 * Starts SplashActivity as the launcher would and prints its visible view tree with ids, texts and
 * sizes, to check the first screen by eye. The splash runs three seconds of virtual time before
 * the view tree is printed.
 */
package zeta.idee.go4come;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does: builds SplashActivity in Robolectric, lets it run for a
 * few seconds and prints what its screen shows. Not part of the suite (the README's start command
 * runs it by name).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Virtual time on the main looper, so the splash's delayed work runs without a real
		// three-second wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("=== " + splash.getClass().getSimpleName() + " ===");
		print(splash.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// A hidden view is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Only ids whose top byte is 0x7f, the app's own resources, are named; framework and
		// generated ids print without one.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// Pure layout containers with no id and no text are left out, but their children are still
		// visited.
		if (!id.isEmpty() || !text.isEmpty())
			System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
					+ " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
