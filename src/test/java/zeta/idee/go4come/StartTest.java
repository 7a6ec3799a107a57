/*
 * Robolectric tests for the path from the splash screen through the consent disclaimer to the
 * game's main screen. Consent is the boolean "user_agreed" in the default shared preferences:
 * storeConsent() writes it, and the disclaimer checkbox is expected to write it too. The game
 * tests use the inherited helpers (startGame, game, controller, resetStatics, toastText, waitReal)
 * to check the main screen's widgets, the field view's drawing and the "pref_fewfirsttimesKey"
 * launch counter that decides which start-up toast appears.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** The splash, the consent and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

	/**
	 * Uses commit() rather than apply() so the flag is written before the next activity in the
	 * test is built and reads it.
	 */
	private static void storeConsent() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("user_agreed", true).commit();
	}

	/**
	 * Builds a new splash on every call, so one test can touch the logo before and after storing
	 * consent and see each outcome. It checks that the splash finishes itself and returns the
	 * intent it started.
	 */
	private static Intent touchLogo() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.imageViewSplashTouch).performClick();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void logoOpensTheDisclaimerWithoutConsentAndTheGameWithIt() {
		assertEquals(disclaimerActivity.class.getName(), touchLogo().getComponent().getClassName());
		storeConsent();
		assertEquals(Go4comeActivity.class.getName(), touchLogo().getComponent().getClassName());
	}

	@Test
	public void checkboxStoresConsentAndStartsTheGameThreeSecondsLater() {
		disclaimerActivity disclaimer = Robolectric.buildActivity(disclaimerActivity.class).setup().get();
		disclaimer.findViewById(R.id.checkDisclaimer).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(disclaimer).getBoolean("user_agreed", false));
		// Nothing has started right after the click. The game is expected only after the delay,
		// and 3500 ms leaves half a second of margin over three seconds.
		assertNull(shadowOf(disclaimer).getNextStartedActivity());
		waitReal(3500);
		assertEquals(Go4comeActivity.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void disclaimerForwardsAtOnceWhenConsentIsStored() {
		storeConsent();
		disclaimerActivity disclaimer = Robolectric.buildActivity(disclaimerActivity.class).setup().get();
		// With consent already stored, setup() alone is expected to finish the disclaimer and
		// start the game, with no click.
		assertTrue(disclaimer.isFinishing());
		assertEquals(Go4comeActivity.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsBarsLivesScoreAndTheFirstTimesTip() {
		startGame();
		int[] bars = { R.id.TextViewBarGameN, R.id.TextViewBarTrainingN, R.id.TextViewBarTwinsN, R.id.TextViewBarHellN,
				R.id.textViewBarLikeN, R.id.TextViewBarHelpN, R.id.TextViewBarCreditsN };
		for (int id : bars) {
			TextView bar = game.findViewById(id);
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertFalse(bar.getText().toString().isEmpty());
		}
		// The t-shirt bar is the only bar hidden on a fresh start.
		assertEquals(View.GONE, game.findViewById(R.id.TextViewBarTshirtN).getVisibility());
		int[] lives = { R.id.ImageViewLife00, R.id.ImageViewLife01, R.id.ImageViewLife02, R.id.ImageViewLife03, R.id.ImageViewLife04 };
		for (int id : lives) assertTrue(((ImageView) game.findViewById(id)).getDrawable() != null);
		assertEquals(game.getString(R.string.score), ((TextView) game.findViewById(R.id.TextViewMainSex)).getText().toString());
		assertEquals(200, ((ProgressBar) game.findViewById(R.id.progressBarPower)).getMax());
		assertEquals(2000, ((ProgressBar) game.findViewById(R.id.ProgressBarVspin)).getMax());
		assertEquals(2000, ((ProgressBar) game.findViewById(R.id.ProgressBarHspin)).getMax());
		// A fresh install is still within its first times, so the start-up toast is that message
		// and not a tip.
		assertEquals(game.getString(R.string.fewfirsttimes), toastText());
	}

	@Test
	public void theFieldViewDrawsTheScreensBandToTheLevelsScale() {
		startGame();
		VFieldView field = (VFieldView) ((ViewGroup) game.findViewById(R.id.linerLayourFields)).getChildAt(0);
		// The field's 300 px height stands for the 3000 level units set below.
		field.measure(View.MeasureSpec.makeMeasureSpec(12, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		Go4comeActivity.level_endpoint = -3000; // 0.1 px a level unit
		Go4comeActivity.level_currentpoint = -600;
		Canvas canvas = new Canvas();
		field.draw(canvas);
		// The band is the last rectangle the field draws. Its top is 300 − 600 × 0.1 = 240, and
		// its bottom lies 300 × 0.1 = 30 px higher, at 210. So top is larger than bottom here.
		ShadowCanvas.RectPaintHistoryEvent band = shadowOf(canvas).getLastDrawnRect();
		assertEquals(240, band.top, 0.01);
		assertEquals(210, band.bottom, 0.01); // the 300 px of the screen, at 0.1
	}

	@Test
	public void tipOfTheDayOnceTheFirstTimesAreOver() {
		// startGame is not used because the counter must be set before the activity is created, so
		// the statics are reset by hand.
		resetStatics();
		// A count of 3 is taken to end the first times, so a tip of the day is shown instead of
		// the first-times message.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("pref_fewfirsttimesKey", 3).commit();
		game = Robolectric.buildActivity(Go4comeActivity.class).setup().get();
		assertTrue(toastText().startsWith(game.getString(R.string.tipTitle) + "\n\n"));
	}

	@Test
	public void leavingTheGameCountsTheStartsTowardsTheTips() {
		startGame();
		// Back press, then a full teardown, and then a second launch. The counter read after the
		// relaunch is expected to show both starts, so 2.
		game.onBackPressed();
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(Go4comeActivity.class).setup();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("pref_fewfirsttimesKey", 0));
	}
}
