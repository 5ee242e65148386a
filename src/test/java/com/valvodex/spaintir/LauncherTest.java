/*
 * Robolectric tests of the main screen at start. A fresh launch shows four cards and loads the
 * configuration. With no session it asks for the login screen and names the main screen as caller.
 * The toolbar menu holds a logout item, and its debug item starts the debug screen.
 */
package com.valvodex.spaintir;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestBase {

    @Test
    public void freshStartShowsTheFourCardsLoadsTheConfigurationAndAsksForLogin() {
        MainActivity main = launch();
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.main_recycler_view);
        // Uses the adapter's count rather than the attached rows, so all four cards count even if
        // some lie off screen.
        assertEquals(4, cards.getAdapter().getItemCount());
        Intent login = waitForLoginRequest(main);
        assertTrue(app.getConfiguration().isLoaded());
        // A sid of -1 is what the session holds before anyone has logged in.
        assertEquals(-1, app.getUserSession().getSid().intValue());
        // The extra defaults to 0 when absent, so a missing caller fails here instead of matching
        // by chance.
        assertEquals(LoginActivity.CALLER_MAIN, login.getIntExtra("callerActivity", 0));
        String text = screenText(cards);
        assertContains(text, main.getString(R.string.sincronizacion));
        assertContains(text, main.getString(R.string.entregas));
        assertContains(text, main.getString(R.string.recogidas));
        assertContains(text, main.getString(R.string.notificaciones));
    }

    @Test
    public void mainMenuOpensTheDebugScreen() {
        MainActivity main = launch();
        // Runs pending main-thread work first, so the toolbar menu is filled before its items are
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MenuItem debug = main.mToolbar.getMenu().findItem(R.id.action_debug);
        assertTrue(main.mToolbar.getMenu().findItem(R.id.action_logout) != null);
        main.onOptionsItemSelected(debug);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
    }
}
