/*
 * Saves scores at game over, lists the hall of fame and follows the t-shirt and leave screens
 * against a game server that the test JVM can reach. Each server step ends off the main looper, so
 * the helpers poll with waitReal for up to about five seconds until a new popup or the list
 * adapter appears. Scores vary per run and are looked up by value, so rows left by earlier runs do
 * not disturb the checks.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hall of fame, saving a score, the t-shirt and leaving, against the server stand-in (stubs/GameServer.java, started by .ci/run). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest extends GameTestSupport {

	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Game over at level 2 with this score; the name typed in the dialog; returns the popup's text. */
	private String saveAtGameOver(long score, String name) {
		// Level 2, because at level 1 game over offers no save.
		Go4comeActivity.current_level = 2;
		game.sex_score = score;
		game.game_over();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nameToSave)).setText(name);
		// The popup shown before the save, so that the loop below can wait until the server's
		// answer replaces it.
		PopupWindow before = shadowOf(game.getApplication()).getLatestPopupWindow();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && shadowOf(game.getApplication()).getLatestPopupWindow() == before; i++) waitReal(100);
		// The text starts with the position, then a space and the rest of the message.
		return ((TextView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object>[] hallOfFame() {
		click(R.id.TextViewBarHellN);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		hellOfFameListActivity hell = Robolectric.buildActivity(hellOfFameListActivity.class, started).setup().get();
		// The adapter is null until the server's list arrives.
		for (int i = 0; i < 50 && hell.getListAdapter() == null; i++) waitReal(100);
		ListAdapter rows = hell.getListAdapter();
		Map<String, Object>[] out = new Map[rows.getCount()];
		for (int i = 0; i < out.length; i++) out[i] = (Map<String, Object>) rows.getItem(i);
		return out;
	}

	private static Map<String, Object> rowWithScore(Map<String, Object>[] rows, String score) {
		// Scores come formatted with grouping, as String.format("%,d") gives, so callers look them
		// up in that form.
		for (Map<String, Object> r : rows) if (r.get("score").equals(score)) return r;
		throw new AssertionError("no row with score " + score + " in " + Arrays.toString(rows));
	}

	@Test
	public void scoresSavedAtGameOverComeBackRankedInTheHallOfFame() {
		startGame();
		// The score varies from run to run, so it can be found among rows that older runs left.
		long low = 5_000_000 + (System.nanoTime() % 1_000_000), high = low + 1_000_000;
		String lowPopup = saveAtGameOver(low, "ada lovelace");
		String highPopup = saveAtGameOver(high, "grace");
		int lowPosition = Integer.parseInt(lowPopup.split(" ")[0]);
		int highPosition = Integer.parseInt(highPopup.split(" ")[0]);
		assertEquals(game.getString(R.string.thethman), lowPopup.substring(lowPopup.indexOf(' ') + 1));
		assertTrue(highPosition <= lowPosition); // saved later above it, so the lower one moves down one

		Map<String, Object>[] rows = hallOfFame();
		String lowText = String.format("%,d", low);
		Map<String, Object> row = rowWithScore(rows, lowText);
		assertEquals("ADA LOVELACE", row.get("name"));
		// One more than at its save, because the higher score saved after it ranks above it.
		assertEquals(lowPosition + 1 + " " + game.getString(R.string.position), row.get("position"));
		assertEquals(game.getString(R.string.thismachoisfrom) + " Italy", row.get("nation"));
		assertEquals(highPosition + " " + game.getString(R.string.position), rowWithScore(rows, String.format("%,d", high)).get("position"));
		// The rows come in descending score order once the grouping commas are removed.
		for (int i = 1; i < rows.length; i++)
			assertTrue(Long.parseLong(((String) rows[i - 1].get("score")).replace(",", ""))
					>= Long.parseLong(((String) rows[i].get("score")).replace(",", "")));
	}

	@Test
	public void anEmptyNameIsSavedAsUnknowAndALongOneIsCutToFourteen() {
		startGame();
		long score = 3_000_000 + (System.nanoTime() % 1_000_000);
		saveAtGameOver(score, "");
		saveAtGameOver(score + 1, "abcdefghijklmnopqrst");
		Map<String, Object>[] rows = hallOfFame();
		// An empty name is stored as the upper-cased unknow string.
		assertEquals(game.getString(R.string.unknow).toUpperCase(), rowWithScore(rows, String.format("%,d", score)).get("name"));
		// Names are upper-cased and cut to 14 characters: "abcdefghijklmnopqrst" gives
		// "ABCDEFGHIJKLMN".
		assertEquals("ABCDEFGHIJKLMN", rowWithScore(rows, String.format("%,d", score + 1)).get("name"));
	}

	@Test
	public void theTshirtBarShowsOnceTheServerGaveAShopAndOpensIt() {
		startGame();
		assertEquals(View.GONE, game.findViewById(R.id.TextViewBarTshirtN).getVisibility());
		// The t-shirt bar shows up only after a wall-clock delay, and only once the server has
		// sent a shop.
		waitReal(10500);
		assertEquals(View.VISIBLE, game.findViewById(R.id.TextViewBarTshirtN).getVisibility());
		click(R.id.TextViewBarTshirtN);
		Intent shop = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals(Go4comeActivity.URL_MERCHANDISING_OTHERS, shop.getDataString());
		// Coming back from the shop, the pause and resume show the brandsupport toast.
		controller.pause().resume();
		assertEquals(game.getString(R.string.brandsupport), toastText());
	}

	private void leave() {
		// Leaving is back followed by the pause that the system sends.
		game.onBackPressed();
		controller.pause();
	}

	@Test
	public void leavingOpensTheSponsorScreenWhenTheServerSaysSo() {
		Locale.setDefault(Locale.US);
		startGame();
		// useadultmoda turns true only when the server's answer names a sponsor for this locale.
		for (int i = 0; i < 50 && !Go4comeActivity.useadultmoda; i++) waitReal(100);
		leave();
		Intent sponsor = shadowOf(game).getNextStartedActivity();
		assertEquals(AdultmodaActivity.class.getName(), sponsor.getComponent().getClassName());
		AdultmodaActivity screen = Robolectric.buildActivity(AdultmodaActivity.class, sponsor).setup().get();
		String title = ((TextView) screen.findViewById(R.id.textTitlesponsor)).getText().toString();
		assertTrue(Arrays.asList(screen.getResources().getStringArray(R.array.sponsortitle)).contains(title));
	}

	@Test
	public void leavingShowsOurMessageWhereTheServerHasNoSponsor() {
		Locale.setDefault(Locale.ITALY);
		startGame();
		// No flag is awaited here, only enough time for the server's answer before leaving.
		waitReal(1500);
		leave();
		// Without a sponsor no screen opens; one of the ourmessages strings is toasted instead.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.ourmessages)).contains(toastText()));
	}
}
