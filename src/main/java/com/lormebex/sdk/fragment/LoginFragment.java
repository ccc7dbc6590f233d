/*
 * Runs the SDK's login screen. It offers email-and-password login, quick registration and Facebook
 * login, and on a Facebook success it returns the account to the host activity. onCreate builds a
 * Facebook session and makes it the active one. Each lifecycle callback is forwarded to a
 * UiLifecycleHelper, which reports session changes through SessionStatusCallback to
 * onSessionStateChanged. When the session is open, onSessionStateChanged starts a
 * FacebookLoginTask that trades the access token for an account on the server. Password login and
 * quick registration both end in loginWithPassword, which runs a LoginTask.
 */
package com.lormebex.sdk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.lormebex.sdk.ContainerActivity;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.bean.Account;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.http.client.HttpResponse;
import com.lormebex.sdk.parser.AccountParser;
import com.lormebex.sdk.util.CommonUtil;
import com.lormebex.sdk.util.ResourceUtil;

public class LoginFragment extends Fragment {
	private UiLifecycleHelper uiLifecycleHelper;
	private LoginButton fbLoginButton;
	/**
	 * Created at field initialisation with this fragment, so it already exists when onCreate hands
	 * it to the UiLifecycleHelper.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback(
			this);
	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button quickButton;

	/**
	 * Holds the most recent Facebook login task, so that a repeated "opened" notification does not
	 * start a second request while one is still running.
	 */
	FacebookLoginTask facebookLoginTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every time the fragment is created, a new session built with GumpSDK.facebookAppId
		// replaces the active session, before the helper is created around it.
		Session session = new Session.Builder(getActivity()).setApplicationId(GumpSDK.facebookAppId)
		.build();
		Session.setActiveSession(session);
		uiLifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		uiLifecycleHelper.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_login"), container, false);
		
		quickButton = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "quick"));
		
		loginButton = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "login"));
		
		usernameInput = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "username"));
		
		passwordInput = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "password"));
		
		fbLoginButton = (LoginButton) view.findViewById(ResourceUtil.getId(getActivity(), "fb_login"));
		// Giving the button this fragment makes its login result come back through this fragment's
		// onActivityResult, which passes it on to the helper.
		fbLoginButton.setApplicationId(GumpSDK.facebookAppId);
		fbLoginButton.setFragment(this);
		
		View.OnClickListener signupClickListener = new SignUpClickListener(this);
		view.findViewById(ResourceUtil.getId(getActivity(), "sign_up")).setOnClickListener(signupClickListener);
		
		// An optional "username" argument pre-fills the field; missing arguments or an empty name
		// leave the field blank.
		Bundle args = getArguments();
		if (args != null) {
			String uname = args.getString("username");
			if (!TextUtils.isEmpty(uname)) {
				usernameInput.setText(uname);
			}
		}
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		((ContainerActivity) getActivity()).setPageType(4);
		((ContainerActivity) getActivity()).setPageState(0);
		
		View.OnClickListener quickRegClickListener = new QuickClickListener(this);
		quickButton.setOnClickListener(quickRegClickListener);
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Checks the active session again on resume. If it is already open, for example after the
		// login flow finished while the fragment was paused, the server login starts here. If it
		// is closed, this only logs.
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChanged(session, session.getState(), null);
		}
		
		uiLifecycleHelper.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		uiLifecycleHelper.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiLifecycleHelper.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiLifecycleHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	final void quickRegister() {
		new QuickRegTask(this, getActivity()).execute(new Void[0]);
	}
	
	final void login() {
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		
		// The checks run in order. "abc" fails the four-character minimum and shows
		// illegal_uname_tip, while "abcd" passes the length check but fails CommonUtil.isEmail and
		// shows invalid_email.
		if (TextUtils.isEmpty(username) || username.length() < 4) {
            Toast.makeText(this.getActivity(), ResourceUtil.getString(this.getActivity(), "illegal_uname_tip"), Toast.LENGTH_SHORT).show();

            return;
        } else if (!CommonUtil.isEmail(username)) {
            Toast.makeText(this.getActivity(), ResourceUtil.getString(this.getActivity(), "invalid_email"), Toast.LENGTH_SHORT).show();

            return;
        }
		
		// The password must be 6 to 20 characters inclusive: 5 is rejected, 20 is accepted and 21
		// is rejected.
		if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            Toast.makeText(this.getActivity(), ResourceUtil.getString(this.getActivity(), "illegal_pwd_tip"), Toast.LENGTH_SHORT).show();

            return;
        }
		
		// Manual login passes type 1; QuickRegTask calls the same method with type 4.
		loginWithPassword(1, username, password);
		
	}
	
	/**
	 * Shared entry point for manual login and for QuickRegTask after quick registration succeeds.
	 */
	void loginWithPassword(int type, String username, String password) {
		LoginTask task = new LoginTask(this, this.getActivity(), username, password, type);

        task.execute(new Void[0]);
	}
	
	void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		if (session.isOpened()) {
			// A task that is still RUNNING is left alone. A task in any other state is replaced by
			// a new one carrying the current access token.
			if (facebookLoginTask != null && facebookLoginTask.getStatus() == AsyncTask.Status.RUNNING) {
				Log.d("LoginFragment", "reg task is  running");
			} else {
				facebookLoginTask = new FacebookLoginTask(session.getAccessToken());
				facebookLoginTask.execute();
			}
			
		} else if (session.isClosed()) {
			Log.d("LoginFragment", "facebook session is closed");
		}

	}
	
	/**
	 * Shows a progress dialog, posts the token on a background thread, then either returns the
	 * account to the host or closes the session.
	 */
	class FacebookLoginTask extends AsyncTask<Void, Void, HttpResponse> {

		private String accessToken;
		ProgressDialog progressDialog;
		
		public FacebookLoginTask(String accessToken) {
			this.accessToken = accessToken;
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Shown on the UI thread before the request starts; handleFacebookResponse cancels it
			// on every outcome.
			progressDialog = ProgressDialog.show(getActivity(), "", ResourceUtil.getString(getActivity(), "loading"));
		}
		
		@Override
		protected HttpResponse doInBackground(Void... params) {
			return requestFacebookLogin(params);
		}
		
		@Override
		protected void onPostExecute(HttpResponse result) {
			handleFacebookResponse(result);
		}
		
		protected void handleFacebookResponse(HttpResponse response) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			
			// Success needs both a response and an account that AccountParser can parse. The user
			// id is stored in GumpSDK, and userId, accountType and sessionKey go back with
			// RESULT_OK before the host finishes.
			if (response != null) {
				Account account = AccountParser.parse(response.getResult());
				
				if (account != null) {
					
					GumpSDK.userId = account.userId;
					
					Intent intent = new Intent();
					intent.putExtra("userId", account.userId);
					intent.putExtra("accountType", account.accountType);
					intent.putExtra("sessionKey", account.sessionKey);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
					
					return;
				}
			}
			
			// On failure the session is closed and its token cleared. A later onResume then only
			// logs, and the next attempt goes through a fresh Facebook login.
			Session session = Session.getActiveSession();
			if (session != null && !session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
			
			super.onPostExecute(response);
		}
		
		protected HttpResponse requestFacebookLogin(Void... params) {
			HttpResponse response = HttpRequest.with(getActivity())
					.path("/v1/user/facebook.do")
					.param("deviceId", CommonUtil.getDeviceId(getActivity()))
					.param("appId", GumpSDK.appId)
					.param("appkey", GumpSDK.appKey)
					.param("token", accessToken)
					.execute();
			return response;
		}
	}
}
