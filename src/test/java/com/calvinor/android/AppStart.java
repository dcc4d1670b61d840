package com.calvinor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.calvinor.android.content.DebugPreferences;
import com.calvinor.android.provider.tables.InstancesTable;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its host here, against the backend stand-in, and prints what its first
 * screen shows. Run it with `mvn -B test -Dtest=AppStart` (it is not a test: surefire's default pattern skips it).
 * It starts the manifest's launcher activity; where that activity hands on to another (the sign-in screen for a
 * user who has not signed in), it follows, as the system would. Then it goes on as a user: the stand-in's user alice
 * signs in by e-mail, and it prints her home screen (its tabs, the first one open: News), a content opened from it and a
 * post opened from the Communities tab, with its comments. Each tap is a finger's, at the centre of a view it can see.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        // the app's clients, made with the Application before this runs, follow the debug preference of the endpoint
        DebugPreferences.getInstance(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs:endPoint", backend.baseUrl()).commit();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            String name = found.isEmpty() ? null : found.get(0).activityInfo.name;
            System.out.println("Launcher: " + name);
            Activity activity = follow(launch(launcher.setClassName(RuntimeEnvironment.getApplication(), name)));
            show(activity);
            // as a user: alice signs in by e-mail, accepts her organization's terms, and lands on the home screen
            SignInWalk.signIn(activity, "alice@example.com", "alice-pass");
            click(activity, "Accept");
            Activity home = follow(activity);
            show(home);
            // the workers have run: the instance refresh has filled the instances table
            try (Cursor instances = home.getContentResolver().query(InstancesTable.instancesUri, null, null, null, null)) {
                System.out.println("Instances table: " + instances.getCount() + " rows");
            }
            // home opens on its first tab, News: she opens a content of its news stream
            click(home, "New office in Lyon");
            show(follow(home));
            // back home, the Communities tab: she opens a post of her feed, its details with its comments
            click(home, "Communities");
            // below the followed communities: she scrolls down her feed to the post
            click(home, "Welcome to Product news");
            show(follow(home));
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // the app loads its data on background threads: let them answer, then run what they post
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return activity;
    }

    /** Follows the activities that [activity] hands on to, as the system would. */
    private static Activity follow(Activity activity) throws Exception {
        for (int hops = 0; hops < 3; hops++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            activity = launch(next);
        }
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** A finger's tap on the view that shows [text] (its row or button takes it), scrolled into sight. */
    private static void click(Activity activity, String text) {
        System.out.println("click \"" + text + "\"");
        SignInWalk.tap(activity.getWindow().getDecorView(), text);
        for (int i = 0; i < 5; i++) {
            SignInWalk.settle();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String text = shown != null && shown.length() > 0 ? " \"" + shown + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
