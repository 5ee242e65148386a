/*
 * Robolectric tests of logging in and out against the test server. A good login stores the session
 * in row 1 of the session table, with a token the server still accepts. Empty fields and a wrong
 * password keep the login screen open and leave no session. Logging out ends the token on the
 * server, clears the stored row and asks for login again.
 */
package com.valvodex.spaintir;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.valvodex.spaintir.model.SessionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void driverLogsInAndTheSessionIsStored() {
        launchAndLogin("conductor1", "camion123");
        // The session is kept under key 1, so loading that row gives exactly what the app saved.
        SessionInfo stored = app.getDAOSession().getSessionInfoDao().load(1L);
        assertTrue(stored.getSid() > 0);
        assertEquals(101, stored.getIdUser().intValue());
        assertEquals(7, stored.getIdTrackedUser().intValue());
        assertEquals("conductor1", stored.getLogin());
        // Asks the server itself, so a token the app merely copied but the server never issued
        // would fail.
        assertTrue(server.isTokenLive(stored.getToken()));
        assertTrue(stored.getExpires().getTime() > System.currentTimeMillis());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Intent request = waitForLoginRequest(launch());
        // Builds the login screen from the very intent the main screen started, so it receives the
        // same caller extra.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        TextInputLayout user = (TextInputLayout) login.findViewById(R.id.username_field);
        TextInputLayout pass = (TextInputLayout) login.findViewById(R.id.pass_field);

        // Each empty field sets the error on its own input layout, and the screen must not finish
        // while any is refused.
        submitLogin(login, "conductor1", "");
        assertEquals(login.getString(R.string.msg_required), pass.getError().toString());
        submitLogin(login, "", "camion123");
        assertEquals(login.getString(R.string.msg_invalid_username), user.getError().toString());
        assertFalse(login.isFinishing());

        submitLogin(login, "conductor1", "otra");
        // The wrong password needs a server round trip, so the test polls the screen text for the
        // refusal instead of checking at once.
        waitFor("the server's answer", new Callable<Boolean>() {
            public Boolean call() {
                return screenText(login.getWindow().getDecorView()).contains("El usuario o la contraseña no son correctos.");
            }
        });
        assertFalse(login.isFinishing());
        // After the refusal the session still holds the no-login sid of -1.
        assertEquals(-1, app.getUserSession().getSid().intValue());
    }

    @Test
    public void logOutEndsTheSessionAndShowsTheLoginScreen() {
        MainActivity main = launchAndLogin("conductor2", "furgoñeta456");
        final String token = app.getUserSession().getToken();
        main.onOptionsItemSelected(main.mToolbar.getMenu().findItem(R.id.action_logout));
        Intent again = waitForLoginRequest(main);
        assertNotNull(again);
        // The old token must be dead on the server, not only forgotten by the app.
        assertFalse(server.isTokenLive(token));
        SessionInfo stored = app.getDAOSession().getSessionInfoDao().load(1L);
        // Logging out resets the stored row in place, with sid back to -1 and no token, instead of
        // deleting it.
        assertEquals(-1, stored.getSid().intValue());
        assertNull(stored.getToken());
    }
}
