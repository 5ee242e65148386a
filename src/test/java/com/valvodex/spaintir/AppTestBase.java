package com.valvodex.spaintir;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.valvodex.spaintir.engine.LocationHelper;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.sync.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.RestStandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the REST stand-in on loopback, playing the host's part:
 * the permissions granted at install, the results between screens and the run of a requested sync.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String AUTHORITY = "com.valvodex.spaintir.sync";
    protected static RestStandInServer server;
    protected MainApplication app;

    /** Every test starts from the seed: what one test records reaches the server. */
    @Before
    public void startServer() {
        server = RestStandInServer.start(0);
        System.setProperty("spaintir.server.url", server.getBaseUrl());
    }

    @Before
    public void setUpApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        LocationHelper.IsBound = false;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SYNC_SETTINGS, Manifest.permission.READ_SYNC_SETTINGS,
                Manifest.permission.READ_SYNC_STATS, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
    }

    /** Lets the test's background work end before the next test starts. */
    @After
    public void settleApp() {
        settle();
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                // Lets the main thread's messages and frames (layout of changed lists) run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("Timed out waiting for " + what);
    }

    /** Starts the launcher activity as Android does on a fresh start. */
    protected MainActivity launch() {
        mainController = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return mainController.get();
    }

    protected ActivityController<MainActivity> mainController;

    /** Waits until the activity asks for the login screen and returns that request. */
    protected Intent waitForLoginRequest(final Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] found = new Intent[1];
        waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null
                        && LoginActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Types the user and password into the login screen and submits them. */
    protected static void submitLogin(LoginActivity login, String user, String password) {
        ((TextInputLayout) login.findViewById(R.id.username_field)).getEditText().setText(user);
        ((TextInputLayout) login.findViewById(R.id.pass_field)).getEditText().setText(password);
        login.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the login screen the main screen asked for, as Android does (the main screen pauses
     * and stops), submits the user and password and waits for the answer. When the login screen
     * finishes, its result goes back to the main screen, which comes to the front again.
     */
    protected LoginActivity loginThroughScreen(Intent request, String user, String password) {
        mainController.pause();
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, request).setup();
        mainController.stop();
        final LoginActivity login = loginController.get();
        submitLogin(login, user, password);
        waitFor("the login's answer", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || login.findViewById(android.support.design.R.id.snackbar_text) != null;
            }
        });
        if (login.isFinishing()) {
            loginController.pause();
            shadowOf(mainController.get()).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            mainController.restart().start().resume();
            loginController.stop().destroy();
        }
        return login;
    }

    /** Launches the app, logs in through the login screen and waits for the first reference sync. */
    protected MainActivity launchAndLogin(String user, String password) {
        MainActivity main = launch();
        loginThroughScreen(waitForLoginRequest(main), user, password);
        waitFor("the reference data", new Callable<Boolean>() {
            public Boolean call() {
                return app.getDAOSession().getTipoEstadoDao().count() > 0 && SyncAdapterIsSyncable();
            }
        });
        settle();
        return main;
    }

    private boolean SyncAdapterIsSyncable() {
        return ContentResolver.getIsSyncable(Util.getSyncAccount(), AUTHORITY) > 0;
    }

    /**
     * Plays Android's part of running a requested sync: binds the app's sync service and starts a
     * sync through the binder it hands out, then waits for the adapter to finish.
     */
    protected SyncResult runSync() throws Exception {
        IBinder binder = Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        final CountDownLatch done = new CountDownLatch(1);
        final SyncResult[] result = new SyncResult[1];
        ISyncContext context = new ISyncContext.Stub() {
            public void sendHeartbeat() {
            }

            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                done.countDown();
            }
        };
        Account account = Util.getSyncAccount();
        // Android's sync manager calls as the system.
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        try {
            ISyncAdapter.Stub.asInterface(binder).startSync(context, AUTHORITY, account, new Bundle());
        } finally {
            org.robolectric.shadows.ShadowBinder.reset();
        }
        waitFor("the sync to finish", new Callable<Boolean>() {
            public Boolean call() {
                return done.getCount() == 0;
            }
        });
        // The requested sync has run: Robolectric counts a requested sync as running until then.
        org.robolectric.shadows.ShadowContentResolver.getStatus(account, AUTHORITY, true).syncRequests = 0;
        settle();
        return result[0];
    }

    /** Waits until the app's background tasks are done and the main thread has shown their results. */
    public static void settle() {
        final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        final int[] quiet = {0};
        waitFor("the background tasks", new Callable<Boolean>() {
            public Boolean call() {
                boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle();
                quiet[0] = idle ? quiet[0] + 1 : 0;
                return quiet[0] >= 5;
            }
        });
    }

    /** The text of every visible TextView under the view, one per line, as a person reads it. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView) {
            android.widget.TextView textView = (android.widget.TextView) view;
            CharSequence text = textView.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod
                    ? textView.getTransformationMethod().getTransformation(textView.getText(), textView) : textView.getText();
            if (text != null && text.toString().trim().length() > 0) sb.append(text.toString().trim()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    protected static void assertContains(String text, String part) {
        assertTrue("Expected \"" + part + "\" in:\n" + text, text.contains(part));
    }
}
