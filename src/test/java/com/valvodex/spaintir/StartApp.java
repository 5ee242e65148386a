package com.valvodex.spaintir;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (run.sh): launches the app from its launcher against the stand-in
 * server and prints what the screen shows; with -Dstart.user and -Dstart.password it logs in
 * through the login screen and prints the main screen after the first sync. Not one of the tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        MainActivity main = launch();
        Intent request = waitForLoginRequest(main);
        if (user.isEmpty()) {
            print(Robolectric.buildActivity(LoginActivity.class, request).setup().get());
            return;
        }
        LoginActivity login = loginThroughScreen(request, user, password);
        if (!login.isFinishing()) {
            print(login);
            return;
        }
        waitFor("the reference data", new Callable<Boolean>() {
            public Boolean call() {
                return app.getDAOSession().getTipoEstadoDao().count() > 0;
            }
        });
        runSync();
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }
}
