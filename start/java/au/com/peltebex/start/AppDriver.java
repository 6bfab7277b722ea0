package au.com.peltebex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.utils.RootKitUtils;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.splash.LaunchActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Drives the app under Robolectric as a person would, for the start command and the tests: starts
 * the stand-in server and points the app at it, launches the manifest's launcher, follows the
 * activities it starts, taps, waits for the server's answers, and reads or saves what is shown.
 */
public final class AppDriver {

    /** The controllers of the activities that launch started, for close. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private AppDriver() {
    }

    /**
     * Starts the stand-in server on this machine and points the app's host setting and the player's
     * licence service at it; gives the simulated device the ANDROID_ID every device has (Robolectric
     * leaves it unset) and Android's first crypto provider, BouncyCastle (the JVM's own refuses
     * salts that Android takes).
     */
    public static String startServer() {
        if (!(Security.getProviders()[0] instanceof BouncyCastleProvider)) {
            Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        try {
            String base = StandInServer.start();
            System.setProperty("apigee.host", base);
            System.setProperty("velmenix.licence", base + "licence");
            return base;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent the manifest declares. */
    public static Intent launcherIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** Builds, starts and resumes the activity that an explicit intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes an activity that launch started as Android does: onPause, onStop, then onDestroy. */
    public static void close(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
        idle();
    }

    /** Launches the next activity the app has started, or returns null when it started none. */
    public static <T extends Activity> T follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : AppDriver.<T>launch(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits in real time, running the main looper, until the condition holds (server answers arrive). */
    public static boolean waitUntil(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits a little for requests in flight, then runs what they delivered. */
    public static void settle() {
        waitUntil(() -> false, 300);
    }

    /** Waits until the app's request queue has nothing in flight, running what the answers deliver. */
    public static boolean waitForRequests() {
        Object queue = field(VolleyManager.getInstance(context()), "mRequestQueue");
        return waitUntil(() -> ((Collection<?>) field(queue, "mCurrentRequests")).isEmpty(), 10000);
    }

    /**
     * Runs the intent services the app has started (Robolectric only records them), each as
     * Android would: onHandleIntent on a worker thread while the main looper runs the answers.
     */
    public static void runStartedServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                IntentServiceController<? extends IntentService> service = Robolectric.buildIntentService(type, intent).create();
                Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                onHandleIntent.setAccessible(true);
                Intent work = intent;
                Thread worker = new Thread(() -> {
                    try {
                        onHandleIntent.invoke(service.get(), work);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                worker.start();
                waitUntil(() -> !worker.isAlive(), 40000);
                service.destroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The launch runs the app's root check, which stays in force. This machine can run `su`, so
     * RootKitUtils reports a rooted device and LaunchActivity shows its exit-only dialog. Runs and
     * tests begin behind the check: this closes that dialog (not through its exit button) and does
     * what LaunchActivity.initLaunchPage does once the check has passed, with its delay (callers
     * let the clock run on to reach the welcome screen).
     */
    public static void continueBehindRootCheck(LaunchActivity activity) {
        if (!RootKitUtils.isRooted()) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (UserManager.getInstance(activity).hasSavedLoginCredential()) {
            UserManager.getInstance(activity).refreshToken(activity);
        } else {
            long delay = (Long) field(activity, "SPLASHTEXT_ENTRY_ANIMATION_DURATION")
                    + activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
            ((Handler) field(activity, "handler")).postDelayed((Runnable) field(activity, "loadWelcomeScreenRunnable"), delay);
        }
        idle();
    }

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view: performClick, as a tap would. */
    public static void tap(View view) {
        if (view == null) {
            throw new IllegalStateException("nothing to tap");
        }
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The first shown view holding this text, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dialog in front, if one shows. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints the activity in front, the texts it shows (and a dialog's), and saves a screenshot. */
    public static void report(Activity activity, File screenshot) {
        System.out.println("== In front: " + activity.getClass().getName());
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View front = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - front.getWidth()) / 2f, (root.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        screenshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   screenshot: " + screenshot.getPath());
    }
}
