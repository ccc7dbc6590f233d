package com.solrarix.op.google4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixtatro.onepiece.global.R;
import com.lormebex.server.GumpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn test -Dtest=Launch`. Robolectric hosts the app: the Gump server stand-in listens
 * on the gump_server port, the launcher opens LogoActivity, and after its 100 ms step the game
 * activity runs (never destroyed: its onDestroy ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GumpServer.start(Uri.parse(context.getString(R.string.gump_server)).getPort());
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        // This moves the paused main looper past LogoActivity's 100 ms step, so the activity it
        // starts is waiting to be read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Robolectric.buildActivity(opclient4android.class, shadowOf(logo).getNextStartedActivity()).setup();
        System.out.println("LogoActivity finished: " + logo.isFinishing());
    }
}
