/*
 * Opens the hero screen from the game bar with a chosen starting hero and presses its arrows,
 * preview and links. Hero choice lives in the static Go4comeActivity.current_hero_index, which the
 * screen moves and the tests read back, along with the "available" text and whether the screen
 * finishes. A choice that is refused leaves the screen open and shows a toast.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hero selection before a level. */
@RunWith(RobolectricTestRunner.class)
public class HeroScreenTest extends GameTestSupport {

	private NewLevelActivity screen;

	private void open(int heroIndex) {
		startGame();
		// Set before the bar click, so the screen opens on this hero and not on the one
		// resetStatics chose.
		Go4comeActivity.current_hero_index = heroIndex;
		click(R.id.TextViewBarGameN);
		screen = heroScreen();
	}

	private String available() {
		return ((TextView) screen.findViewById(R.id.textViewAvailable)).getText().toString();
	}

	private void press(int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void arrowsWrapAroundTheHeroes() {
		open(0);
		press(R.id.imageViewGoPrevious);
		// Previous from index 0 wraps to the last hero.
		assertEquals(Go4comeActivity.heroes.length - 1, Go4comeActivity.current_hero_index);
		assertEquals(screen.getString(R.string.available_onlyinfullversion), available());
		press(R.id.ImageViewGoNext);
		press(R.id.ImageViewGoNext);
		// From the last hero, the first next wraps to 0 and the second goes to 1.
		assertEquals(1, Go4comeActivity.current_hero_index);
		assertEquals(screen.getString(R.string.available_ever), available());
	}

	@Test
	public void unavailableHeroesSayWhyAndCannotBeChosen() {
		open(0);
		// Set after the screen opened; the screen reads it again when moving to hero 2, so its
		// text follows.
		Go4comeActivity.dead_heroes[2] = true;
		press(R.id.ImageViewGoNext);
		press(R.id.ImageViewGoNext);
		assertEquals(screen.getString(R.string.available_dead), available());
		press(R.id.imageViewHeroPreview);
		// A dead hero can't be chosen: the screen stays open and repeats the reason as a toast.
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.available_dead), toastText());
		press(R.id.ImageViewGoNext); // Bomb Jack plays from level 15
		assertEquals(screen.getString(R.string.available_fromhole) + " 15", available());
		press(R.id.ImageViewGoNext); // Donkey is in the full version only
		assertEquals(screen.getString(R.string.available_onlyinfullversion), available());
		// Back is refused too until a hero is chosen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.message_selecthero), toastText());
	}

	@Test
	public void theArrowTrickLetsALockedHeroThrough() {
		open(4);
		// Three next-and-previous pairs end on the starting hero 4, which is locked, yet it can
		// then be chosen and avatar_trick is set.
		for (int i = 0; i < 3; i++) {
			press(R.id.ImageViewGoNext);
			press(R.id.imageViewGoPrevious);
		}
		assertEquals(4, Go4comeActivity.current_hero_index);
		press(R.id.imageViewHeroPreview);
		assertTrue(screen.isFinishing());
		assertTrue(Go4comeActivity.avatar_trick);
	}

	@Test
	public void threeTapsOnTheLevelNameTurnOnTestMode() {
		open(0);
		// Three taps switch on test mode, which the game keeps in the static me_state after the
		// choice.
		for (int i = 0; i < 3; i++) press(R.id.textViewNewLevelName);
		press(R.id.imageViewHeroPreview);
		assertTrue(screen.isFinishing());
		assertEquals(Go4comeActivity.ME_STATE_TESTMODE, Go4comeActivity.me_state);
	}

	@Test
	public void theWebLinkOpensTheHerosPage() {
		open(0);
		press(R.id.textViewHeroOnWebLink);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The link opens the hero's url field with ACTION_VIEW and no other intent data.
		assertEquals(Go4comeActivity.heroes[0].url, web.getDataString());
	}
}
