/*
 * Base class for the Robolectric game tests: it starts Go4comeActivity from known defaults and
 * drives it through its bar, the hero screen and the start text. Each step runs the main looper on
 * virtual time through idle, or on real time through waitReal. The controller and game fields are
 * set by startGame and must exist before click, heroScreen or chooseHeroAndReturn are used.
 */
package zeta.idee.go4come;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the game tests: start the main screen and walk a level's start as a player does. */
abstract class GameTestSupport {

	/** The game keeps its settings in statics, which outlive one test; start each one from the defaults. */
	static void resetStatics() {
		Go4comeActivity.pref_movingsound = false;
		Go4comeActivity.pref_adultbackgroundsound = false;
		Go4comeActivity.pref_adultbackgroundimage = true;
		Go4comeActivity.pref_unit = false;
		Go4comeActivity.pref_noprogresspopup = false;
		Go4comeActivity.pref_vintage = false;
		Go4comeActivity.pref_dontshowtips = false;
		Go4comeActivity.pref_novibration = false;
		Go4comeActivity.pref_fewfirsttimes = 1;
		Go4comeActivity.current_hero_index = 0;
		Go4comeActivity.me_state = 0;
		Go4comeActivity.avatar_trick = false;
		Go4comeActivity.useadultmoda = false;
		Go4comeActivity.URL_DYNAMIC_URLMERCHANDISING = "";
	}

	/**
	 * Kept so that tests can drive the lifecycle later, for example pause and resume.
	 */
	ActivityController<Go4comeActivity> controller;
	Go4comeActivity game;

	Go4comeActivity startGame() {
		resetStatics();
		// setup runs create, start and resume, so the game screen is laid out before the first
		// click.
		controller = Robolectric.buildActivity(Go4comeActivity.class).setup();
		game = controller.get();
		// Runs work that the start posted to the main looper, such as first tips and screen setup,
		// before the test looks at the screen.
		idle(50);
		return game;
	}

	static void idle(long ms) {
		// Advances the paused main looper's virtual clock by ms and runs every task that falls due
		// in that span; wall-clock time does not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Queued game events compare the wall clock, so real time has to pass before they fire. */
	static void waitReal(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The sleep only lets wall-clock time pass; this idle is what lets the now-due events run.
		idle(20);
	}

	void click(int id) {
		game.findViewById(id).performClick();
		idle(20);
	}

	/** The hero screen that the game opened: built from the started intent, its hero tapped, its result handed back. */
	NewLevelActivity heroScreen() {
		// getNext removes the intent from the queue, so a second call returns the next activity
		// started, not this one.
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(NewLevelActivity.class, started).setup().get();
	}

	/** In test mode (three taps on the level name) no target touches the hero: random levels can't end a test early. */
	NewLevelActivity chooseHeroAndReturn(boolean testMode) {
		// peek leaves the intent queued, because heroScreen takes it off the queue just after.
		Intent started = shadowOf(game).peekNextStartedActivityForResult().intent;
		NewLevelActivity hero = heroScreen();
		for (int i = 0; testMode && i < 3; i++) hero.findViewById(R.id.textViewNewLevelName).performClick();
		hero.findViewById(R.id.imageViewHeroPreview).performClick();
		// Hands the same intent back as both request and data, which is what the game's result
		// handling receives after the hero is chosen.
		shadowOf(game).receiveResult(started, Activity.RESULT_OK, started);
		idle(20);
		return hero;
	}

	/** Starts the level on screen: hero screen, back in the game, then the "touch me" text. */
	void playLevel() {
		chooseHeroAndReturn(false);
		TextView touch = game.findViewById(R.id.textViewCondomOk);
		// The "start" tag separates the first touch of a level from other uses of the same text
		// view, such as the retouch after a death.
		if (touch.getVisibility() != View.VISIBLE || !"start".equals(touch.getTag()))
			throw new AssertionError("no touch me after the hero screen");
		click(R.id.textViewCondomOk);
	}

	/** A new game from the game bar, played from its "touch me". */
	void playLevelOne() {
		startGame();
		click(R.id.TextViewBarGameN);
		playLevel();
	}

	static String toastText() {
		Toast t = ShadowToast.getLatestToast();
		// Null when no toast has been shown since the test started.
		return t == null ? null : textOf(t.getView());
	}

	static String textOf(View v) {
		// Depth-first search that returns the first TextView text it meets, so a toast layout with
		// several texts yields its first one.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				String s = textOf(((android.view.ViewGroup) v).getChildAt(i));
				if (s != null) return s;
			}
		return null;
	}
}
