/*
 * Opens the preferences from the like bar, changes two boxes and checks that the game applies them
 * when the screen returns its result, and that a stored "no tips" setting silences the start.
 * Settings reach the game only through the default shared preferences, read again on the result
 * and at creation.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The preferences screen and its settings applied on return. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends GameTestSupport {

	@Test
	public void theLikeBarOpensThePreferencesAndTheirChangesApplyOnReturn() {
		startGame();
		click(R.id.textViewBarLikeN);
		Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
		// The like bar opens the settings for a result, which is what makes the game read them
		// again on return.
		assertEquals(PreferencesActivityScreen.class.getName(), started.getComponent().getClassName());

		PreferencesActivityScreen prefs = Robolectric.buildActivity(PreferencesActivityScreen.class, started).setup().get();
		CheckBoxPreference vintage = (CheckBoxPreference) prefs.findPreference("pref_vintageKey");
		CheckBoxPreference unit = (CheckBoxPreference) prefs.findPreference("pref_unitKey");
		// The screen lists eight preferences; adding one to the XML changes this count.
		assertEquals(8, prefs.getPreferenceScreen().getPreferenceCount());
		// setChecked writes through to the shared preferences right away, before the screen
		// finishes.
		vintage.setChecked(true);
		unit.setChecked(true);
		prefs.finish();

		// The result alone triggers the read; its data is null because the settings travel through
		// the shared preferences.
		shadowOf(game).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals(game.getString(R.string.vintage_zoos), ((TextView) game.findViewById(R.id.TextViewMainZoos)).getText().toString());
		assertEquals(game.getString(R.string.vintage_power), ((TextView) game.findViewById(R.id.TextViewMainSexPower)).getText().toString());
		assertEquals(game.getString(R.string.unitInch), Go4comeActivity.measure_unit);
		// Inches switch both the label and the ratio used for distances.
		assertEquals(game.ratio_inch, game.ratio_unit, 0);
	}

	@Test
	public void tipsTurnedOffShowNoTipOnTheNextStart() {
		// Only the statics are reset: the preference must be stored before the activity exists, so
		// that its creation reads it.
		resetStatics();
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_dontshowtipsKey", true).commit();
		Robolectric.buildActivity(Go4comeActivity.class).setup();
		// No toast at all, so no start tip was shown.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(Go4comeActivity.pref_dontshowtips);
	}
}
