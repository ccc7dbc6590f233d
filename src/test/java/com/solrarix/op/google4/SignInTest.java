/*
 * Robolectric tests of sign-in through the game activity. signIn starts the login screen for
 * result with code 5001. Each test types into that screen's fields, clicks its buttons and runs
 * the queued tasks against the Gump server. It then hands the screen's result back to the game and
 * reads the game's last "game" log line. The static email counter and the server persist for the
 * whole run, so each sign-up uses a fresh address.
 */
package com.solrarix.op.google4;

import static com.solrarix.op.google4.TestSupport.finishTasks;
import static com.solrarix.op.google4.TestSupport.lastLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.Session;
import com.ixtatro.onepiece.global.R;
import com.lormebex.sdk.ContainerActivity;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.util.CommonUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A sign-in report looks like "signinsuccess|", digits for the user id, "|", 36 hex digits and
     * dashes, then "|login".
     */
    private static final String SIGNED_IN = "signinsuccess\\|\\d+\\|[-0-9a-f]{36}\\|login";
    /**
     * Counts up across tests, so each newEmail call returns an address not yet registered in this
     * run.
     */
    private static int emails;

    private opclient4android game;
    /**
     * Set by openLoginScreen and used by backInTheGame, which needs that same request intent to
     * answer the game.
     */
    private ShadowActivity.IntentForResult loginRequest;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // A new game activity is built for each test, so started activities and results never
        // carry over from one test to the next.
        game = Robolectric.buildActivity(opclient4android.class).setup().get();
    }

    private ContainerActivity openLoginScreen() {
        opclient4android.signIn();
        // Advancing the main looper 50 ms lets the work that signIn posted run and start the login
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        loginRequest = shadowOf(game).getNextStartedActivityForResult();
        // Fails the test if the game started the login screen with any request code other than
        // 5001.
        assertEquals(5001, loginRequest.requestCode);
        return Robolectric.buildActivity(ContainerActivity.class, loginRequest.intent).setup().get();
    }

    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // finishTasks runs the looper and the AsyncTasks until both are idle, so the click's
        // server calls and their callbacks finish before the test checks.
        finishTasks();
    }

    /** The login screen's result handed back to the game, as Android does; what the game then heard. */
    private String backInTheGame(ContainerActivity screen) {
        shadowOf(game).receiveResult(loginRequest.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling runs what the game posted in reply to the result, so its report is logged before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return lastLog("game");
    }

    private static String newEmail() {
        return "player" + (++emails) + "@example.com";
    }

    @Test
    public void emailAndPasswordSignInReachesTheGame() {
        String email = newEmail();
        // Registers the account directly with the server, so the login screen has an existing
        // email and password to sign in with.
        HttpRequest.with(game).path("/v1/user/register.do").param("username", email).param("password", "secret1").execute();
        ContainerActivity screen = openLoginScreen();
        type(screen, email, "secret1");
        click(screen, R.id.login);
        assertTrue(screen.isFinishing());
        // An email login finishes with accountType 1. A quick registration finishes with 4, as the
        // quick test checks.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("accountType", -1));
        String signedIn = backInTheGame(screen);
        assertTrue(signedIn, signedIn.matches(SIGNED_IN));
        // The user id in the report is the one GumpSDK holds after sign-in.
        assertTrue(signedIn.startsWith("signinsuccess|" + GumpSDK.userId + "|"));
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersRefusal() {
        // Each bad input shows its own tip in turn and leaves the screen open: "abc", then
        // "player", then a five-character password, then an unknown account refused by the server.
        ContainerActivity screen = openLoginScreen();
        type(screen, "abc", "secret1");
        click(screen, R.id.login);
        assertEquals(screen.getString(R.string.illegal_uname_tip), ShadowToast.getTextOfLatestToast());
        type(screen, "player", "secret1");
        click(screen, R.id.login);
        assertEquals(screen.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        type(screen, "player@example.com", "12345");
        click(screen, R.id.login);
        assertEquals(screen.getString(R.string.illegal_pwd_tip), ShadowToast.getTextOfLatestToast());
        type(screen, "nobody@example.com", "secret1");
        click(screen, R.id.login);
        assertEquals("Wrong account name or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A cancelled login screen makes the game show this toast.
        shadowOf(game).receiveResult(loginRequest.intent, Activity.RESULT_CANCELED, null);
        assertEquals("operate be canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickRegistrationSignsInTheDeviceAccount() {
        ContainerActivity screen = openLoginScreen();
        click(screen, R.id.quick);
        int userId = shadowOf(screen).getResultIntent().getIntExtra("userId", -1);
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("accountType", -1));
        assertTrue(backInTheGame(screen).matches(SIGNED_IN));
        // The quick account is stored under the "gump" preferences with the device id as username.
        assertEquals(CommonUtil.getDeviceId(game), game.getSharedPreferences("gump", Context.MODE_PRIVATE).getString("username", null));

        screen = openLoginScreen();
        click(screen, R.id.quick);
        // A second quick registration on the same device gets back the same user id.
        assertEquals(userId, shadowOf(screen).getResultIntent().getIntExtra("userId", -1));
    }

    @Test
    public void signUpRegistersThenSignsInAndRefusesATakenEmail() {
        String email = newEmail();
        ContainerActivity screen = openLoginScreen();
        type(screen, email, "secret1");
        click(screen, R.id.sign_up);
        assertTrue(backInTheGame(screen).matches(SIGNED_IN));

        screen = openLoginScreen();
        type(screen, email, "secret2");
        // The same email a second time is refused by the server, and the screen stays open.
        click(screen, R.id.sign_up);
        assertEquals("This email is already registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void facebookSessionSignsInAndARefusalClosesIt() {
        ContainerActivity screen = openLoginScreen();
        click(screen, R.id.fb_login);
        // open stands for Facebook returning a token. Running the tasks lets the screen sign in
        // with it.
        Session.getActiveSession().open("facebook-token-1");
        finishTasks();
        assertTrue(backInTheGame(screen).matches(SIGNED_IN));

        screen = openLoginScreen();
        // An open without a token does not sign in: the screen stays open and the session ends
        // closed.
        Session.getActiveSession().open(null);
        finishTasks();
        assertFalse(screen.isFinishing());
        assertTrue(Session.getActiveSession().isClosed());
    }

    @Test
    public void logoutTellsTheGameAndTheNextSignInOpensTheLoginScreen() {
        // Sets a signed-in user so that the logout has someone to sign out.
        GumpSDK.userId = 10001;
        opclient4android.doThaiLogoutCallBack();
        opclient4android.signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("signoutsuccess|signout success|", lastLog("game"));
        assertEquals(0, GumpSDK.userId);
        // The signIn call right after logout starts no login screen. The next signIn, inside
        // openLoginScreen, does.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        openLoginScreen();
    }
}
