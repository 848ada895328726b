package com.mivonia.veterinary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivonia.veterinary.ui.Splashscreenactivity;
import com.mivonia.veterinary.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Drives the app from its launcher under Robolectric (paused main looper) against the content
 * server stand-in. In a test: {@code @Rule public final TestRule server = AppFlow.server();}
 * then {@code HomeActivity home = AppFlow.reachHome();} and open the job's screen with
 * {@link #drawer}, {@link #tap}, {@link #settle} and {@link #currentFragment}.
 * Activities the app starts are not run by Robolectric on their own: {@link #next} builds the
 * last one started.
 */
public final class AppFlow {
    /** The running stand-in and the temporary copy of stubs/content it serves. */
    public static ContentServer server;
    public static File contentSet;
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();
    /** When set, launch and reachHome save a screenshot of each screen they pass (see screenshot). */
    public static boolean tour;
    private static int shots;

    private AppFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in on a free port over a fresh copy of the content set. */
    public static void startServer() throws IOException {
        contentSet = Files.createTempDirectory("content").toFile();
        FileUtils.copyDirectory(new File("stubs/content"), contentSet);
        server = ContentServer.start(0, contentSet);
        System.setProperty("veterinary.server", server.getBaseUrl());
    }

    public static void stopServer() throws IOException {
        // Activities left alive would stay among AppCompat's active activities, and the next
        // test's application start (which sets the night mode) would recreate them.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(CONTROLLERS.values())) {
            controller.pause().stop().destroy();
        }
        CONTROLLERS.clear();
        server.stop();
        System.clearProperty("veterinary.server");
        FileUtils.deleteDirectory(contentSet);
    }

    /** {@code @Rule public final TestRule server = AppFlow.server();} runs each test with the stand-in. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                startServer();
            }

            @Override
            protected void after() {
                try {
                    stopServer();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Changes one answer of the stand-in (server/server.json), e.g. TopicSyncDate or AppVersion. */
    public static void setServerValue(String key, String value) throws IOException {
        File file = new File(contentSet, "server/server.json");
        JsonObject json = new Gson().fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8), JsonObject.class);
        json.addProperty(key, value);
        FileUtils.writeStringToFile(file, json.toString(), StandardCharsets.UTF_8);
    }

    /** Starts the launcher activity and lets its 2 s splash pass: returns the terms screen. */
    public static Activity launch() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // Forget what earlier steps started and nobody opened.
        }
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        shot(Robolectric.buildActivity(Splashscreenactivity.class, intent).setup().get(), "splash");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shot(next(), "terms");
    }

    /** Creates and resumes the activity the app started last (from any context). */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pauses and resumes an activity made by next(), as when an activity started over it closes. */
    public static void pauseAndResume(Activity activity) {
        pauseAndResume(activity, () -> { });
    }

    /** The same, running whilePaused in between, as when the user leaves the app and comes back. */
    public static void pauseAndResume(Activity activity, Runnable whilePaused) {
        CONTROLLERS.get(activity).pause();
        whilePaused.run();
        CONTROLLERS.get(activity).resume();
        ShadowLooper.idleMainLooper();
    }

    /** Destroys an activity made by next(), as the system does once the user has left it. */
    public static void close(Activity activity) {
        CONTROLLERS.remove(activity).pause().stop().destroy();
    }

    /** Presses Back and lets the fragment manager pop at once, before any reply waiting on the main looper. */
    public static void leave(Activity home) {
        home.onBackPressed();
        home.getFragmentManager().executePendingTransactions();
    }

    /** Waits until the app starts another activity, then returns it created and resumed. */
    public static Activity awaitNext() {
        waitFor("an activity to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /** The dialog shown last (the terms, a confirmation...). */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the last dialog (DialogInterface.BUTTON_POSITIVE, ...). */
    public static void dialogButton(int which) {
        Dialog dialog = dialog();
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        tap(button);
    }

    /** Launch, Agree to the terms, download the full content: returns HomeActivity on its home screen. */
    public static HomeActivity reachHome() {
        launch();
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Activity download = next();
        settle();
        tap(shot(download, "download-choice").findViewById(R.id.download_full));
        Activity activity = shot(awaitNext(), "feature-tour");
        if (activity instanceof FeatureGuideActivity) {
            tap(activity.findViewById(R.id.btn_skip));
            activity = next();
        }
        HomeActivity home = (HomeActivity) activity;
        waitFor("the home screen", () -> currentFragment(home) instanceof HomeFragment);
        settle();
        // The one-time images notice that follows Agree (OK), over the sync reminder that comes
        // while the content is 180 days old, as the stand-in's is (Cancel).
        shot(home, "images-notice");
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shot(home, "sync-reminder");
                tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
            }
        }
        shot(home, "home");
        return home;
    }

    /** Starts the app again from its launcher after the first run: returns HomeActivity. */
    public static HomeActivity relaunch() {
        Activity activity = launch();
        while (!(activity instanceof HomeActivity)) {
            activity = next();
        }
        settle();
        return (HomeActivity) activity;
    }

    /** Presses Back. */
    public static void back(Activity activity) {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a view and runs what the tap posted to the main looper. */
    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Selects a drawer item of HomeActivity as a tap on it does. */
    public static void drawer(HomeActivity home, int itemId) {
        NavigationView navigation = home.findViewById(R.id.nav_view3);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The fragment shown in HomeActivity's container. */
    public static Fragment currentFragment(Activity home) {
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** Switches the device's network on or off. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Idles the main looper until done holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            sleep();
        }
    }

    /**
     * Waits until the app's background work is over: no request in flight, no other thread in
     * the app's code and nothing due on the main looper, five checks in a row.
     */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 5) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for background work");
            }
            ShadowLooper.idleMainLooper();
            quiet = busy() ? 0 : quiet + 1;
            sleep();
        }
    }

    private static boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            String name = thread.getKey().getName();
            if (name.startsWith("OkHttp http") || name.equals("OkHttp Dispatcher") && thread.getKey().getState() == Thread.State.RUNNABLE) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.mivonia.veterinary.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Activity shot(Activity activity, String name) {
        if (tour) {
            try {
                screenshot(activity, ++shots + "-" + name);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }

    /**
     * Saves what the activity shows, with the dialogs still showing drawn over it, as a PNG under
     * the build directory (needs @GraphicsMode(NATIVE) to hold real pixels).
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                canvas.drawARGB(120, 0, 0, 0);
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File(System.getProperty("buildDir", "target"), "start-tour/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
