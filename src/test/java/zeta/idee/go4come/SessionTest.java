/*
 * Pauses and resumes a level in play, saves and loads levels through the options menu and checks
 * the level limit of the limited version. Loading works in two steps: the toast comes at once,
 * while the saved level and its hero screen follow about three seconds later by the wall clock.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause, save, load and the limit of the version. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends GameTestSupport {

	@Test
	public void pauseStopsThePlayAndResumeGoesOn() {
		playLevelOne();
		// The same view toggles pause (state 2) and play (state 1).
		click(R.id.imageViewN);
		assertEquals(2, game.game_state);
		double point = Go4comeActivity.level_currentpoint;
		idle(200);
		// While paused the level point stays exactly where it was.
		assertEquals(point, Go4comeActivity.level_currentpoint, 0);
		click(R.id.imageViewN);
		assertEquals(1, game.game_state);
		idle(200);
		assertTrue(Go4comeActivity.level_currentpoint < point);
	}

	@Test
	public void saveNeedsLevelTwoAndLoadWithoutASaveAsksTheGuru() {
		startGame();
		click(R.id.TextViewBarGameN);
		// Saving at level 1 is refused with message_nosave.
		shadowOf(game).clickMenuItem(R.id.menuSave);
		assertEquals(game.getString(R.string.message_nosave), toastText());
		shadowOf(game).clickMenuItem(R.id.menuLoad);
		// Loading with nothing saved shows the gurumeditation prefix before the message.
		assertEquals(game.getString(R.string.gurumeditation) + game.getString(R.string.message_notstillsaved), toastText());
	}

	@Test
	public void aSavedLevelComesBackThreeSecondsAfterLoading() {
		startGame();
		game.new_game(3, 5, 0);
		shadowOf(game).clickMenuItem(R.id.menuSave);
		assertTrue(toastText().startsWith(game.getString(R.string.message_saved)));
		// A new game goes back to level 1, so the later level 5 can only come from the load.
		shadowOf(game).clickMenuItem(R.id.menuNewGame);
		assertEquals(1, Go4comeActivity.current_level);
		shadowOf(game).clickMenuItem(R.id.menuLoad);
		assertEquals(game.getString(R.string.message_loaded), toastText());
		// The saved level is applied through an event timed by the wall clock, about three seconds
		// after the load.
		waitReal(3200);
		assertEquals(5, Go4comeActivity.current_level);
		assertEquals(NewLevelActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pastLevelTwentyTheLimitedVersionSaysSo() {
		startGame();
		// One level past version_limited_level shows the message_version toast.
		game.new_game(3, Go4comeActivity.version_limited_level + 1, 0);
		assertEquals(game.getString(R.string.message_version), toastText());
	}
}
