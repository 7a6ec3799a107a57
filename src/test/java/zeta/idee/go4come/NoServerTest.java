/*
 * Opens the hall of fame where no server can be reached and checks that the list screen closes
 * itself.
 */
package zeta.idee.go4come;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hall of fame without a server: run by its own surefire execution, whose JVM resolves no host name. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

	@Test
	public void theHallOfFameClosesWhenNoServerAnswers() {
		hellOfFameListActivity hell = Robolectric.buildActivity(hellOfFameListActivity.class).setup().get();
		// Polls on real time, at most 50 times 100 ms, about five seconds, because the failed
		// lookup ends off the main looper.
		for (int i = 0; i < 50 && !hell.isFinishing(); i++) GameTestSupport.waitReal(100);
		assertTrue(hell.isFinishing());
	}
}
