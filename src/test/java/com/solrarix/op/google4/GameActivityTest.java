/*
 * Drives the game activity opclient4android under Robolectric through its static bridge methods.
 * It checks their effects through lines logged under tags such as "game", started intents, dialogs
 * and the clipboard. setUp runs TestSupport.setUp and builds a fresh, fully set up activity for
 * every test. Purchases are expected to complete only while IabHelper.letPay is on, and each test
 * turns it off again in finally, even if doPay throws.
 */
package com.solrarix.op.google4;

import static com.solrarix.op.google4.TestSupport.lastLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.Session;
import com.lormebex.sdk.GumpSDK;
import com.solrarix.op.util.IabHelper;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * A payment request in the JSON form doPay takes: product id, price and gold amount.
     */
    private static final String PAY1 = "{\"ProductID\":\"com.ixtatro.global.pay1\",\"Price\":5,\"Gold\":50}";

    private final Context app = RuntimeEnvironment.getApplication();
    private opclient4android game;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        game = Robolectric.buildActivity(opclient4android.class).setup().get();
    }

    /**
     * Advances the main looper's clock by millis and runs each task that falls due, for work that
     * is posted with a delay.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherShowsTheLogoThenStartsTheGameWhichClosesIt() throws Exception {
        // The launch intent from the package manager gives LogoActivity the same intent a
        // home-screen start would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, logo.getRequestedOrientation());
        assertTrue((logo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Before the looper runs, the logo view has no background; after 100 ms it has one and the
        // game activity has been started.
        assertTrue(logo.logoImageView.getBackground() == null);
        idleFor(100);
        Intent started = shadowOf(logo).getNextStartedActivity();
        assertEquals(opclient4android.class.getName(), started.getComponent().getClassName());
        assertTrue(logo.logoImageView.getBackground() != null);

        // Creating the game from the started intent must finish the logo, set GumpSDK.appId and
        // log the install line.
        Robolectric.buildActivity(opclient4android.class, started).setup();
        assertTrue(logo.isFinishing());
        assertEquals("YOUR_GUMP_APP_ID", GumpSDK.appId);
        assertTrue(lastLog("AppsFlyer").startsWith("install|YOUR_APPSFLYER_DEV_KEY|"));
        // The ad id line may come from another thread, which idleFor does not drive, so the test
        // polls up to 100 times, 20 ms apart, for about two seconds.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Cocos2dxHelper").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The value is 36 characters of hex digits and dashes, the length of a UUID string.
        assertTrue(lastLog("Cocos2dxHelper").matches("setAdId [-0-9a-f]{36}"));
    }

    @Test
    public void buyingUnpaidClosesTheWaitScreenAndPaidReportsThePurchase() {
        // While letPay is off, doPay only logs that the loading screen closes, with code 0.
        opclient4android.doPay(PAY1);
        assertEquals("CloseLoading|close circle loading response|0", lastLog("game"));

        IabHelper.letPay(true);
        try {
            opclient4android.doPay("{\"ProductID\":\"com.ixtatro.global.pay2\",\"Price\":10,\"Gold\":110}");
        } finally {
            IabHelper.letPay(false);
        }
        // The purchase line is split on "|": event name, purchase JSON, a field that must hold no
        // "+", the order id, which must equal the orderId in the JSON, the product id and the
        // result text.
        String[] fields = lastLog("game").split("\\|");
        assertEquals("PurchaseFinished", fields[0]);
        assertTrue(fields[1].contains("\"productId\":\"com.ixtatro.global.pay2\""));
        assertFalse(fields[2].contains("+"));
        assertTrue(fields[1].contains("\"orderId\":\"" + fields[3] + "\""));
        assertEquals("com.ixtatro.global.pay2", fields[4]);
        assertTrue(fields[5].startsWith("IabResult: Success"));

        opclient4android.consumePurchase();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restoreReportsTheOwnedPurchaseUntilItIsConsumed() {
        IabHelper.letPay(true);
        try {
            opclient4android.doPay("{\"ProductID\":\"com.ixtatro.global.pay3\",\"Price\":20,\"Gold\":230}");
        } finally {
            IabHelper.letPay(false);
        }
        String purchase = lastLog("game");
        opclient4android.queryInventory();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the part before the last "|" is compared, so the final field may differ between the
        // purchase and the query.
        assertEquals(purchase.substring(0, purchase.lastIndexOf('|')), lastLog("game").substring(0, lastLog("game").lastIndexOf('|')));

        opclient4android.consumePurchase();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CloseLoading|close circle loading response|0", lastLog("game"));
        // Clearing the log makes sure the next CloseLoading line comes from the second query, not
        // from the consume before it.
        ShadowLog.clear();
        opclient4android.queryInventory();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CloseLoading|close circle loading response|0", lastLog("game"));
    }

    @Test
    public void badPaymentInfoStartsNoPurchase() {
        // Clearing first means any "game" line would have to come from these two calls; malformed
        // JSON and an empty product id must both log nothing.
        ShadowLog.clear();
        opclient4android.doPay("{\"ProductID\":");
        opclient4android.doPay("{\"ProductID\":\"\",\"Price\":5,\"Gold\":50}");
        assertNull(lastLog("game"));
    }

    @Test
    public void analyticsEventsReachTheTrackers() {
        // The calls build on each other: the purchase and custom event lines carry user id 1002
        // from the login call, and the event line also carries the currency USD from the purchase.
        opclient4android.registrationAppsFlyer("1001");
        assertTrue(lastLog("AppsFlyer").startsWith("registration|1001|1001|"));
        opclient4android.loginAppsFlyer("1002");
        assertTrue(lastLog("AppsFlyer").startsWith("login|1002|1002|"));
        opclient4android.purchaseAppsFlyer("{\"money_count\":30,\"gold_count\":300,\"Currencytype\":\"USD\"}");
        assertEquals("purchase|30|1002|USD", lastLog("AppsFlyer"));
        // The custom event is posted, so its line only shows after idleFor.
        opclient4android.flyerTrackEventAndroid("level", "7");
        idleFor(100);
        assertEquals("level|7|1002|USD", lastLog("AppsFlyer"));
    }

    @Test
    public void openingALinkViewsItAndAlertsWhenNothingCanOpenIt() {
        // With activity checks off, the VIEW intent is recorded as started even though nothing
        // handles it.
        opclient4android.openURLAndroid("http://localhost/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/news", view.getDataString());

        // checkActivities(true) makes starting an unresolvable intent fail, which the game must
        // answer with the "Link is not available!" alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        opclient4android.openURLAndroid("http://localhost/news");
        assertEquals("Link is not available!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void copiedTextIsOnTheClipboard() {
        opclient4android.accessClipboardAndroid("ROLE-7731");
        // The clipboard write is posted, so the looper must run before the text is read back.
        idleFor(100);
        assertEquals("ROLE-7731", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void sharingUsesTheFacebookAppWhenInstalled() {
        // Installing that package makes sharing go to it as an activity started for a result.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        opclient4android.shareFacebookAndroid("caption", "description", "http://localhost/game", "http://localhost/p.png");
        idleFor(100);
        Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("OP Global", share.getStringExtra("name"));
        assertEquals("description", share.getStringExtra("description"));

        // Answering that request with RESULT_OK makes the game log "Success!" under the "Activity"
        // tag.
        shadowOf(game).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertEquals("Success!", lastLog("Activity"));
    }

    @Test
    public void sharingWithoutTheAppOpensASessionThenTheFeedDialog() {
        opclient4android.shareFacebookAndroid("caption", "description", "http://localhost/game", "http://localhost/p.png");
        idleFor(100);
        // Without the app, nothing shows until a session opens; opening the active session with a
        // token then brings up the feed dialog.
        assertNull(ShadowDialog.getLatestDialog());
        Session.getActiveSession().open("token-share");
        Dialog feed = ShadowDialog.getLatestDialog();
        assertTrue(feed.isShowing());
        // The dialog's text lists the name, caption, description, link and picture, one per line.
        assertEquals("OP Global\ncaption\ndescription\nhttp://localhost/game\nhttp://localhost/p.png",
                ((TextView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void hashKeyOfEachSigningCertificateIsLogged() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        // A single signature is installed, so exactly one hash key is expected.
        info.signatures = new Signature[] {new Signature("3082010a0282010100c3")};
        shadowOf(app.getPackageManager()).installPackage(info);
        game.printHashKey();
        // The expected key is the Base64 of the SHA-1 digest of the signature's bytes; trim allows
        // for whitespace around the logged value, such as a trailing line break.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(info.signatures[0].toByteArray()));
        assertEquals(expected, lastLog("TEMPTAGHASH KEY:").trim());
    }
}
