/*
 * Helpers shared by the tests to run the app under Robolectric and read back what it shows. launch
 * and start build real activities from real intents. idle moves the main looper's clock, so posted
 * callbacks and timers run. config and configText write the config file that a system property
 * points at. dialog, view, visible and logged find ad dialogs, ad views and log lines by their
 * text, the type and slot that HNAd writes into each ad's label.
 */
package com.galrarex.main;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone's launcher does (launcher intent, splash, the activity it opens) and
 * reads what it shows. BusinessAd binds its ads to the first activity it is started with, so a
 * test class starts the app once per process (surefire forks a process per class).
 */
final class App {

    private App() {
    }

    /**
     * Builds the activity named by the intent's component and runs it through Robolectric's setup
     * (create, start, resume, visible), so its onCreate work is done on return. The cast is
     * unchecked because the class comes from a string.
     */
    @SuppressWarnings("unchecked")
    private static Activity create(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getLaunchIntentForPackage gives null when no activity is marked as launcher, and create then
     * throws a NullPointerException.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return create(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Launches the app, lets the splash run out and creates the activity it opens. */
    static Activity start() throws ClassNotFoundException {
        Activity splash = launch();
        // HNSplashMgr closes the splash after its 3 s delay, which five seconds covers.
        // Robolectric records the entry activity the splash asks for instead of starting it, so
        // that intent is taken from the splash's shadow and built here.
        idle(5);
        Activity entry = create(shadowOf(splash).getNextStartedActivity());
        // Lets callbacks posted while the entry activity started, such as HNAd's onAdReady, run
        // before the caller checks anything.
        idle(0);
        return entry;
    }

    static void idle(long seconds) {
        // Runs every task that falls due within this many seconds, in order; with 0 it runs only
        // what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Points the stand-in's config request at a file of these AD_n key and value pairs. */
    static void config(String... keysAndValues) throws IOException {
        // config("AD_3", "0") gives {"customEvents":[{"eventId":"AD_3","eventValue":"0"}]}.
        // Arguments must come in pairs, since an odd count reads past the end and throws. Nothing
        // is escaped, so values must not contain quotes.
        StringBuilder json = new StringBuilder("{\"customEvents\":[");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"eventId\":\"").append(keysAndValues[i])
                    .append("\",\"eventValue\":\"").append(keysAndValues[i + 1]).append("\"}");
        }
        configText(json.append("]}").toString());
    }

    static void configText(String text) throws IOException {
        // Each call writes a fresh file, removed when the JVM exits. Tests call this before
        // App.start or loadEventData so that those calls read the new file.
        File file = File.createTempFile("custom_data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("hn.custom.data", file.getPath());
    }

    /** The text of the ad dialog on screen, or null. */
    static String dialog() {
        // This is the newest dialog shown, so once it is dismissed the method gives null even if
        // an older one is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The content of an ad dialog is the single label TextView that HNAd sets. Any other
        // layout would throw a ClassCastException here.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
    }

    static void closeDialog() {
        // Throws if no dialog was ever shown. The dismiss listener arrives through a main-looper
        // message, so idle(0) runs it, along with whatever it posts, before the caller checks.
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
    }

    /** The newest view on the activity's screen that shows this text, or null. */
    static View view(Activity activity, String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Scans from the last child because addContentView appends, so a rebuilt ad's newer view
        // wins over an older one with the same text. Only direct children are searched.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        return null;
    }

    static boolean visible(Activity activity, String text) {
        View view = view(activity, text);
        // An absent view, a GONE view and an INVISIBLE view all count as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static boolean logged(String tag, String message) {
        // Matches the whole message exactly, not a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** A game's listener: records each callback it gets, in order. */
    static final class Listener implements IHNAdListener {
        /**
         * Tests compare this list with an expected order, so a missing, extra or reordered
         * callback fails them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdFailed(HNAdError error) {
            calls.add("failed");
        }

        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onAdReward() {
            calls.add("reward");
        }
    }
}
