/*
 * Signs a user in by collecting a login and password, checking that both are non-blank, and
 * running the network call on a background LoginTask. On submit, any sync, network or phone-state
 * permissions not yet granted are requested, and the task starts without waiting for the answer.
 * The task encrypts the password with AES under a key built from the password and login, then
 * posts a form-encoded token request that carries device details. A valid response fills and
 * stores the shared SessionInfo. onPostExecute then shows an error in a snackbar, or sets
 * flgLoginOk, returns RESULT_OK and finishes.
 */
package com.valvodex.spaintir;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.SessionInfo;
import com.valvodex.spaintir.net.ClienteREST;
import com.valvodex.spaintir.net.RestError;
import com.valvodex.spaintir.net.RestResponse;
import com.valvodex.spaintir.net.SessionInfoDeserializerHelper;
import com.valvodex.spaintir.sync.SyncAdapter;
import com.valvodex.spaintir.ui.IMessageHandler;
import com.valvodex.spaintir.ui.MessageUIListener;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginActivity extends BaseCompatActivity implements IMessageHandler {
	private static final String TAG = "LoginActivity";

	/**
	 * Values read from the "callerActivity" extra; with CALLER_MAIN, going back before a
	 * successful login shuts the application down.
	 */
	public static final int CALLER_DEFAULT = 21;
	public static final int CALLER_MAIN = 23;

	@BindView(R.id.username_field)
	TextInputLayout userName;
	@BindView(R.id.pass_field)
	TextInputLayout password;

	@BindView(R.id.button_login)
	Button btnSubmit;
	@BindView(R.id.coordinatorLayout)
	CoordinatorLayout coordiLayout;
    /**
     * Reassigned on each validateEmail call, so it only holds the latest match.
     */
    private Matcher matcher;

	/**
	 * The local part allows letters, digits and many punctuation characters, and the domain is one
	 * or more dot-separated labels of letters, digits and hyphens, so "a@b" already matches.
	 */
	private static final String EMAIL_PATTERN =
			"^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";


	@OnClick(R.id.button_login)
	public void submit(View view) {

		Log.d(TAG, "Click_Do --> Login");

		// hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A failure while hiding the keyboard is only logged, so it never blocks the login
		// attempt.
		try {
			if (imm != null) {
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(LoginActivity.this
							.getCurrentFocus().getWindowToken(), 0);
				}
			}
		} catch (Exception ex) {
			Crashlytics.logException(ex);
		}


        // flgLoginOk is set by onPostExecute, so clicks after a successful login start no second
        // task.
        if (checkInputLayout() && !flgLoginOk) {

			// Only permissions not yet granted are collected; the request is asynchronous, so the
			// login task below starts whatever the user answers.
			ArrayList<String> permissions = new ArrayList<>();
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SYNC_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_SYNC_SETTINGS);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SYNC_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_SYNC_SETTINGS);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SYNC_STATS) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_SYNC_STATS);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.INTERNET);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_PHONE_STATE);
			}
			//Request permissions
			if (!permissions.isEmpty())
			{
				String[] permiss = new String[permissions.size()];
				permiss = permissions.toArray(permiss);
				ActivityCompat.requestPermissions(this, permiss, 8);
			}


			showLoadingPanel(R.string.por_favor_espere);
			// Both values are trimmed, so leading or trailing spaces in a password are not sent;
			// doInBackground expects login first, then password.
			new LoginTask(getmApplication()).execute(userName.getEditText().getText().toString().trim(), password.getEditText().getText().toString().trim());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this._config.setBackButton(true);
		this._config.setMenuId(R.menu.basic);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// Missing extras or a missing key leave caller at CALLER_DEFAULT.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			caller = extras.getInt("callerActivity", CALLER_DEFAULT);
		}

	}

    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	private boolean flgLoginOk = false;
	private int caller = CALLER_DEFAULT;

	@Override
	protected void onInitActivity() {
		super.onInitActivity();
		// FATAL_ERROR messages reach handleMessage, which shows them as a snackbar.
		_app.registerForMessages(MessageUIListener.FATAL_ERROR);

		try {
			// Prefills the last stored login and moves focus to the password; any exception here
			// is logged and not rethrown.
			if (!TextUtils.isEmpty(_app.getUserSession().getLogin())) {

				userName.getEditText().setText(_app.getUserSession().getLogin());
				password.requestFocus();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error setting login name", ex);
			Crashlytics.logException(ex);
		}
	}

	@Override
	protected boolean beforeGoBack() {
		// Only for a CALLER_MAIN launch without a successful login: finishes every activity in the
		// task, closes the application and ends the process.
		if (caller == CALLER_MAIN && !flgLoginOk) {
			Log.v(TAG, "Not logged, exit application.");
			finishAffinity();
			_app.close();
			System.exit(0);
			return false;
		} else {
			return true;
		}
	}


	public void handleMessage(Message m) {
		if (m.what == MessageUIListener.FATAL_ERROR) {
			// m.obj must hold a string resource id as text; anything else makes parseInt throw
			// NumberFormatException.
			makeSnackBar(Integer.parseInt(m.obj.toString()));
		}
	}

	/**
	 * Username is checked before password, and only the first failing field gets an error and
	 * snackbar; the username is checked for non-blank only, not against EMAIL_PATTERN.
	 */
	private boolean checkInputLayout() {
		boolean flgResult = false;
        if (!validateField(userName)) {
			userName.setError(getString(R.string.msg_invalid_username));
			makeSnackBar(R.string.msg_sample_username);

        } else if (!validateField(password)) {
			password.setError(getString(R.string.msg_required));
			makeSnackBar(R.string.msg_validation_password);
		} else {
			flgResult = true;
		}
		return flgResult;
	}

	/**
	 * Validate Email with regular expression
	 *
	 * @param textInputLayout layout holding the email text
	 * @return true for Valid Email and false for Invalid Email
	 */
    public boolean validateEmail(TextInputLayout textInputLayout) {
        // Input is trimmed first, so " a@b " matches; an existing error is cleared only on success
        // and left untouched on failure.
        matcher = pattern.matcher(textInputLayout.getEditText().getText().toString().trim());
		boolean flgResult = matcher.matches();
		if (flgResult) {
			textInputLayout.setError("");
		}
		return flgResult;
    }

	/**
	 * Validate text field
	 *
	 * @param textInputLayout layout holding the text to check
	 * @return true if the field is not blank, false otherwise
	 */
    public boolean validateField(TextInputLayout textInputLayout) {
		boolean flgResult = false;
        // Whitespace-only input counts as blank; on failure the caller sets the error text.
        if (!textInputLayout.getEditText().getText().toString().trim().equals("")) {
			flgResult = true;
            textInputLayout.setError("");
        }
		return flgResult;
    }

	/**
	 * An inner class, so onPostExecute can reach the activity; the application is held through a
	 * WeakReference, and doInBackground returns null on success or an error message.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {

		private WeakReference<MainApplication> appReference;
		
		LoginTask(MainApplication app) {
			this.appReference = new WeakReference<MainApplication>(app);
		}

		protected String doInBackground(String... params) {

			String msgError = null;
			String login = null;
			String password = null;
			// With fewer than two params both stay null; encrypt then throws on the null value and
			// the task returns "Error sending login".
			if (params != null && params.length > 1) {
				login =  params[0];
				password = params[1];
			}

			// The key is derived from the first 16 chars of password + login, as at most 16 UTF-8 bytes
			try {
			password = encrypt(String.format("%-16s",password + login).substring(0, 16).toLowerCase(), password);
		} catch (Exception e) {
				Log.e(TAG, "Error encrypting data", e);
			return "Error sending login";
			}
			// Checked after encryption; returning the message skips the request entirely.
			if (!ClienteREST.IsNetworkAvariable(appReference.get())) {
				return appReference.get().getString(R.string.msg_no_networks);
			}

			try {

				String json;
				// Form-urlencoded body with every value URL-encoded; the device model is
				// "MANUFACTURER-MODEL" and, like the push token, is Base64-encoded first, and
				// Base64.DEFAULT appends a newline that URL encoding turns into %0A.
				json = String.format("grant_type=password&username=%s&password=%s&client_id=spaintirclient&unique_id=%s&os_v=android%d&model=%s&version=%s&app_token=%s&code=%s&push_tk=%s",
						URLEncoder.encode(login,"utf-8"),
						URLEncoder.encode(password,"utf-8"),
						URLEncoder.encode(appReference.get().getConfiguration().getDeviceUniqueID(appReference.get()),"utf-8"),
						android.os.Build.VERSION.SDK_INT, URLEncoder.encode(Base64.encodeToString(
								(((android.os.Build.MANUFACTURER != null) ? android.os.Build.MANUFACTURER : "unknown") + "-" +
										((android.os.Build.MODEL != null) ? android.os.Build.MODEL : "unknown")).getBytes(Charset.forName("UTF-8")), Base64.DEFAULT), "utf-8"),
						URLEncoder.encode("1.1.30","utf-8"),
						URLEncoder.encode(appReference.get().getConfiguration().getAppToken(),"utf-8"),
						URLEncoder.encode(String.valueOf(54),"utf-8"),
						URLEncoder.encode(Base64.encodeToString(appReference.get().getConfiguration().getDeviceGCMToken(appReference.get()).getBytes(Charset.forName("UTF-8")), Base64.DEFAULT),"utf-8"));
				Log.d(TAG, "postMessage: Account/Token");
				ClienteREST clienteREST = new ClienteREST(appReference.get().getConfiguration(), appReference.get().getUserSession());
				RestResponse restResponse = clienteREST.sendPOST("Account/Token", json, true);
				if (restResponse.IsValid()) {
					SyncAdapter.setSyncEnabled(true);
					SessionInfo session = appReference.get().getUserSession();
					session.setLogin(login);
					// The sid is saved before deserialization; fromJson's return value is
					// discarded, so the comparison relies on the helper writing into the passed
					// session. A different sid resets lastId to 0.
					int sidTemp = session.getSid();
					GsonBuilder gsonInstance = Util.getDefaultGSONBuilder();
					gsonInstance.registerTypeAdapter(SessionInfo.class, new SessionInfoDeserializerHelper(session));
					Gson deserializer = gsonInstance.create();
					deserializer.fromJson(restResponse.getJsonData(), SessionInfo.class);
					if (sidTemp != session.getSid()) {
						session.setLastId(0L);
					}
					appReference.get().ConfigureCrashlytics();


					// Mark the push token as sent to the server
					SharedPreferences sharedPreferences = appReference.get().getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE);
					boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
					if (!sentToken) {
						String token                = appReference.get().getConfiguration().getDeviceGCMToken(appReference.get());
						if (!TextUtils.isEmpty(token)) {
							sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
						}
					}


					// A failed database update is logged but does not fail the login, since
					// msgError stays null.
					try {
						appReference.get().getDAOSession().getSessionInfoDao().update(session);
					} catch (Exception ex) {
						appReference.get().logCrashLytics(ex, "Update SessionInfo");
						Log.e(TAG, "Cannot update session info.", ex);
					}
				} else {
					// A server error body is parsed through RestError when present; otherwise the
					// response's own error message is used.
					if (restResponse.getJsonData() != null) {
						msgError = new RestError(restResponse.getJsonData()).getMessage();
					} else {
						msgError = restResponse.getErrorMessage();
					}
				}
			} catch (Exception ex) {
				Crashlytics.logException(ex);
				Log.e(TAG, "Cannot process login.", ex);
				msgError = appReference.get().getString(R.string.msg_error_system);
			}
			return msgError;
		}

		/**
		 * The key is the UTF-8 bytes of key, truncated or zero-padded to 16 (AES-128), so
		 * multi-byte characters can be cut. The IV is the UTF-8 bytes of the 16-character
		 * constant, the exact block size CBC needs.
		 */
		private String encrypt(String key, String value) throws Exception {

			SecretKeySpec skeySpec = new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16), "AES");
			String initialVectorKey = "7061737323313233";
			byte[] initialVector = initialVectorKey.getBytes(Charset.forName("UTF-8"));
			byte[] valueByte = value.getBytes(Charset.forName("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(initialVector));
			return Base64.encodeToString(cipher.doFinal(valueByte), Base64.DEFAULT);
		}

		/**
		 * Runs on the UI thread; a null or empty msgError means success.
		 */
		protected void onPostExecute(String msgError) {
			LoginActivity.this.hideLoadingPanel();
			if (!TextUtils.isEmpty(msgError)) {
				LoginActivity.this.makeSnackBar(msgError);
				Answers.getInstance().logLogin(new LoginEvent()
						.putCustomAttribute("Error", msgError)
						.putSuccess(false));
			} else {
				Log.v(TAG, "Login OK, finish activity.");
				try {
					Answers.getInstance().logLogin(new LoginEvent()
							.putSuccess(true));
					flgLoginOk = true;
					Intent intent = new Intent();
					// The result is set on the parent when one exists, and always on this
					// activity, before finishing, so the caller receives RESULT_OK.
					Activity parent = LoginActivity.this.getParent();
					if (parent == null) {
						LoginActivity.this.setResult(Activity.RESULT_OK, intent);
					} else {
						LoginActivity.this.getParent().setResult(Activity.RESULT_OK, intent);
					}
					LoginActivity.this.setResult(RESULT_OK, intent);
					finish();
				} catch (Exception ex) {
					Crashlytics.logException(ex);
					Log.e(TAG, "Error sending back activity result OK", ex);
				}
			}
		}
	}

}
