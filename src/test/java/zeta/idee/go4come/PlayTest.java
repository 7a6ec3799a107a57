/*
 * Plays level one and the special levels through the real game loop, moving the hero and targets
 * by setting the game's static fields between frames and then reading power, lives, score, state
 * and level. game_state 1 is play, 0 follows a death or a finished level, and 3 ends the game. The
 * helpers place a target on the hero, push the level past its end and send a drag to the screen.
 * Events that the game times by the wall clock need waitReal rather than idle.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A new game, its play, training, the twins challenge and the level kinds. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameTestSupport {

	/**
	 * Returns the first still-touchable target of that kind; targets_map is static and is refilled
	 * by each new level.
	 */
	private Go4comeActivity.Target targetOfKind(int kind) {
		for (Go4comeActivity.Target t : Go4comeActivity.targets_map.values())
			if (t.kindof == kind && t.touchable) return t;
		throw new AssertionError("no target of kind " + kind);
	}

	/** Puts a target of the level right on the hero and runs two frames. */
	private void touch(Go4comeActivity.Target t) {
		// Centres the target on the hero: with me_x 100, me_w 40 and a target 20 wide, x becomes
		// 100 + 20 − 10 = 110.
		t.x = Go4comeActivity.me_x + Go4comeActivity.me_w / 2 - t.w / 2;
		// The target's y is stored with the sign opposite to the hero's, hence the minus.
		t.y = -(Go4comeActivity.me_y + Go4comeActivity.me_h / 2 - t.h / 2);
		idle(40);
	}

	private void reachTheLevelEnd() {
		// The current point drops during play, so it is put 10 beyond the point at which the
		// hero's offset meets the level end, and the next frame finds the level done.
		Go4comeActivity.level_currentpoint = Go4comeActivity.level_endpoint - Go4comeActivity.me_y - 10;
		idle(40);
	}

	private void scroll(float dx, float dy) {
		long t = android.os.SystemClock.uptimeMillis();
		// One drag from (150,150): down, move and up, 30 ms apart, sent through the activity's
		// touch dispatch.
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, 0));
	}

	@Test
	public void newGameLoadsLevelOneOpensTheHeroScreenAndTouchStartsPlay() {
		startGame();
		click(R.id.TextViewBarGameN);
		assertEquals(1, Go4comeActivity.current_level);
		assertEquals(3, game.zoos_left);
		// Level one's data gives 21 targets; a change to the level file changes this count.
		assertEquals(21, Go4comeActivity.targets_map.size());
		Go4comeActivity.Target bonus = targetOfKind(24); // the level gives its own speeds
		assertEquals(10, bonus.v, 0);
		assertEquals(40, bonus.vh, 0);
		assertEquals(NewLevelActivity.class.getName(), shadowOf(game).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		playLevel();
		// The first touch switches the game to play and shows the pause view.
		assertEquals(1, game.game_state);
		assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewN).getVisibility());
		double start = Go4comeActivity.level_currentpoint;
		idle(200);
		// The level point decreases while playing, so a smaller value proves the loop ran.
		assertTrue(Go4comeActivity.level_currentpoint < start);
	}

	@Test
	public void aScrollPastTheThresholdChangesTheInertia() {
		playLevelOne();
		double x = game.me_x_inertial, y = game.me_y_inertial;
		// Only the vertical part of this drag counts, so the x inertia must stay the same.
		scroll(15, -40); // upward drag; 15 px sideways is under the 20 px threshold
		assertEquals(x, game.me_x_inertial, 0);
		assertTrue(game.me_y_inertial > y);
		// 60 px sideways passes the threshold and lowers the x inertia.
		scroll(-60, 0);
		assertTrue(game.me_x_inertial < x);
		assertTrue(game.spins_made >= 2);
	}

	@Test
	public void harmfulTargetsCostPowerZeroPowerKillsAndTheRetouchRestartsTheLevel() {
		playLevelOne();
		int power = game.current_power;
		Go4comeActivity.Target condom = targetOfKind(2);
		touch(condom);
		assertEquals(power - condom.score, game.current_power);
		assertFalse(condom.touchable);

		// Power equal to this target's score, so one touch leaves exactly zero.
		game.current_power = (int) targetOfKind(22).score;
		touch(targetOfKind(22));
		assertEquals(0, game.current_power);
		assertEquals(0, game.game_state);
		// Dying costs one of the three lives and marks the hero dead.
		assertEquals(2, game.zoos_left);
		assertTrue(Go4comeActivity.dead_heroes[0]);

		// The retouch text appears through an event timed by the wall clock, about three seconds
		// after the death.
		waitReal(3200);
		TextView retouch = game.findViewById(R.id.textViewCondomOk);
		assertEquals(View.VISIBLE, retouch.getVisibility());
		assertEquals(game.getString(R.string.retouchme), retouch.getText().toString());
		// Drops the hero screen of the first start, so that the next check sees only the one
		// opened by the retouch.
		shadowOf(game).getNextStartedActivityForResult();
		click(R.id.textViewCondomOk);
		assertEquals(NewLevelActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// A death replays the same level.
		assertEquals(1, Go4comeActivity.current_level);
	}

	@Test
	public void pickingUpPillsAndPowerScoresAndCaps() {
		playLevelOne();
		double score = game.sex_score;
		touch(targetOfKind(4));
		assertEquals(1, game.pills_collected);
		// A pill adds at least 100 points times the hero's factor; other scoring in the same
		// frames may add more.
		assertTrue(game.sex_score >= score + 100 * Go4comeActivity.current_Hero.points_factor);
		game.current_power = 195;
		touch(targetOfKind(3));
		// Power is capped: 195 plus a power target gives 200.
		assertEquals(200, game.current_power);
	}

	@Test
	public void reachingTheLevelEndGivesTheNextLevel() throws Exception {
		playLevelOne();
		// The end popup shows this distance: 240 ratio units are shown as "2.4" meters.
		game.spins_lenght = (float) (240 * game.ratio_unit);
		reachTheLevelEnd();
		assertEquals(0, game.game_state);
		assertEquals(2, Go4comeActivity.current_level);
		String done = ((TextView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
		assertTrue(done, done.endsWith("\n2.4 " + game.getString(R.string.meters)));
		// Drops the older hero screen intent, so that the check below finds the one for level 2.
		shadowOf(game).getNextStartedActivityForResult();
		// The next level's data and hero screen come about seven seconds of wall-clock time after
		// the end.
		waitReal(7300);
		// The name must match the first level_name in 2.dat, so the check follows that file.
		assertEquals(new JSONObject(game.readLevel("2.dat")).getJSONArray("level").getJSONObject(0).getString("level_name"),
				Go4comeActivity.level_name);
		assertEquals(NewLevelActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void losingTheLastLifeEndsTheGame() {
		playLevelOne();
		game.zoos_left = 1;
		// A hero at the layout's bottom edge is lost, which costs the last life here.
		Go4comeActivity.me_y = Go4comeActivity.rl.getHeight();
		idle(40);
		assertEquals(0, game.zoos_left);
		waitReal(3200);
		assertEquals(3, game.game_state);
		// At level 1 game over offers no save dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // level 1: nothing to save
	}

	@Test
	public void trainingPlaysLevelZeroWithOneLifeAndARandomObligedHeroThenEnds() {
		startGame();
		click(R.id.TextViewBarTrainingN);
		assertEquals(0, Go4comeActivity.current_level);
		assertEquals(1, game.zoos_left);
		int hero = Go4comeActivity.current_hero_index;
		assertEquals(hero, Go4comeActivity.level_obliged_hero);
		// Training never picks hero 6 or 23, the heroes that the twins level and Rokko's level
		// use.
		assertTrue(hero != 6 && hero != 23);
		assertTrue(Go4comeActivity.targets_map.size() > 0);
		// Test mode keeps targets from ending the run; the obliged hero hides the next arrow.
		assertEquals(View.GONE, chooseHeroAndReturn(true).findViewById(R.id.ImageViewGoNext).getVisibility());
		click(R.id.textViewCondomOk);
		// With one life, reaching the end of level zero ends the game instead of loading another
		// level.
		reachTheLevelEnd();
		waitReal(7300);
		assertEquals(3, game.game_state);
	}

	private Intent playTwinsUpToThePhoto() {
		startGame();
		click(R.id.TextViewBarTwinsN);
		// The twins challenge is level 1000 and forces hero 6.
		assertEquals(1000, Go4comeActivity.current_level);
		assertEquals(6, Go4comeActivity.current_hero_index);
		chooseHeroAndReturn(true);
		// After the hero screen the game asks for an image with ACTION_PICK.
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		return pick;
	}

	@Test
	public void twinsChallengeAsksForAPhotoWhoseResultStartsPlayAndFailureSaysSo() throws Exception {
		Intent pick = playTwinsUpToThePhoto();
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// Serves the bytes of an asset image as the picked photo's content.
		try (InputStream png = game.getAssets().open("hero_you.png")) {
			shadowOf(game.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.readAllBytes()));
		}
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		idle(20);
		assertEquals("start", game.findViewById(R.id.textViewCondomOk).getTag());
		click(R.id.textViewCondomOk);
		assertEquals(1, game.game_state);
		assertEquals(Go4comeActivity.ME_STATE_TESTMODE, Go4comeActivity.me_state);
		// Falling off the bottom ends the twins challenge with the twinsfailed toast.
		Go4comeActivity.me_y = Go4comeActivity.rl.getHeight();
		idle(40);
		waitReal(3200);
		assertEquals(game.getString(R.string.twinsfailed), toastText());
	}

	@Test
	public void twinsChallengeWonGivesTheTrickAndGoesOnAtLevelTen() {
		Intent pick = playTwinsUpToThePhoto();
		// A cancelled pick still leads to the start text.
		shadowOf(game).receiveResult(pick, Activity.RESULT_CANCELED, null);
		idle(20);
		click(R.id.textViewCondomOk);
		reachTheLevelEnd();
		// Winning jumps to level 10 and adds at least 50000 to the score.
		assertEquals(10, Go4comeActivity.current_level);
		assertTrue(game.sex_score >= 50000);
	}

	@Test
	public void aNameLevelSpellsItsNameInTargets() throws Exception {
		startGame();
		// Loads level 3, which spells GO4 in targets.
		game.new_game(3, 3, 0);
		assertEquals("GO4", Go4comeActivity.level_name);
		int dots = 0;
		for (char c : "GO4".toCharArray())
			try (InputStream in = game.getAssets().open("57_" + (int) c + ".dat")) {
				dots += new String(in.readAllBytes()).replaceAll("[^1-4]", "").length();
			}
		assertEquals(dots, Go4comeActivity.targets_map.size());
	}

	private String nameRokkosGirl(String typed) {
		// Level 8 opens a name dialog before its targets exist; the name typed there becomes the
		// level name and sets hero 23.
		game.new_game(3, 8, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nameOfGirlfriend)).setText(typed);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(20);
		assertEquals(23, Go4comeActivity.current_hero_index);
		assertTrue(Go4comeActivity.targets_map.size() > 0);
		return Go4comeActivity.level_name;
	}

	@Test
	public void rokkosLevelSpellsTheNameGivenInItsDialog() {
		startGame();
		// An empty name and one of two letters both fall back to LISA.
		assertEquals("LISA", nameRokkosGirl(""));
		assertEquals("LISA", nameRokkosGirl("ab"));
		// A longer name is cut to six letters and upper-cased: "annabella" gives "ANNABE".
		assertEquals("ANNABE", nameRokkosGirl("annabella"));
	}
}
