package com.solrarix.op.google4;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.facebook.Session;
import com.ixtatro.onepiece.global.R;
import com.lormebex.server.GumpServer;

import java.io.IOException;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the Gump server stand-in, AsyncTasks run on demand, the game's log. */
public final class TestSupport {
    private static boolean serverStarted;
    private static PausedExecutorService tasks;

    public static void setUp() throws IOException {
        // The flag keeps the server to a single start across tests, since every start would use
        // the same port.
        if (!serverStarted) {
            GumpServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.gump_server)).getPort());
            serverStarted = true;
        }
        // A fresh executor per test keeps tasks left over by one test from running in the next.
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // This drops the Facebook session that an earlier test left active.
        Session.setActiveSession(null);
    }

    /** Runs the main looper and the AsyncTasks until neither has work left. */
    public static void finishTasks() {
        // The looper goes first because its work may queue tasks, and tasks post back to it; the
        // loop stops once a pass runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    /** The last line logged with the tag; the game stand-in logs "APIType|Message|StatusMessage" as "game". */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // With nothing logged under the tag, this gives null.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
