/*
 * Opens the help page from the game bar and checks the asset chosen for the locale, the release of
 * the page's two media players when it closes, and the version lines in the credits toast. Each
 * help check builds IntroActivity from the intent the game started and reads the URL that its
 * WebView last loaded.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The help page and the credits. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends GameTestSupport {

	/**
	 * Taken when the test instance is built, before any test changes it, so restoreLocale can put
	 * it back for the later tests.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private String helpPage() {
		startGame();
		click(R.id.TextViewBarHelpN);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
		return shadowOf((WebView) intro.findViewById(R.id.webviewshortintro)).getLastLoadedUrl();
	}

	@Test
	public void theHelpBarOpensTheIntroPageInTheUsersLanguage() throws Exception {
		assertEquals("file:///android_asset/intro.html", helpPage());
		Locale.setDefault(Locale.ITALY);
		// Under an Italian default locale the page gets the _it suffix; the first call shows that
		// the default locale loads the file without a suffix.
		assertEquals("file:///android_asset/intro_it.html", helpPage());
		// open throws IOException when an asset is missing, so these two lines fail the test if
		// either page is left out of the assets.
		game.getAssets().open("intro.html").close();
		game.getAssets().open("intro_it.html").close();
	}

	@Test
	public void leavingTheHelpPageReleasesItsPlayers() {
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		MediaPlayer bk = intro.get().bk_player, fx = intro.get().fx_player;
		// END is the state ShadowMediaPlayer records after release, so both players must be
		// released somewhere on the way to destroy.
		intro.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bk).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(fx).getState());
	}

	@Test
	public void theCreditsShowTheVersion() throws Exception {
		startGame();
		click(R.id.TextViewBarCreditsN);
		String credits = toastText();
		assertTrue(credits.startsWith(game.getString(R.string.message_credits)));
		String version = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName;
		// The version name comes from the package manager, so the credits text follows the build's
		// versionName and needs no test change when it changes.
		assertTrue(credits.contains(game.getString(R.string.version) + "\n" + version + "\n" + game.getString(R.string.versionLimited)));
	}
}
