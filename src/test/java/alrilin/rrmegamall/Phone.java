package alrilin.rrmegamall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/**
 * Plays the phone's part under Robolectric: runs the main looper while answers arrive from the
 * backend stand-in, and starts the activity that an activity asked for.
 */
class Phone {
    static final String SHOP = String.valueOf(GeneralDeclarations.glbMainCustomerNo);
    /** The screen started last, to turn the phone with (recreate). */
    static ActivityController<? extends Activity> controller;

    /** The backend stand-in's record of this shop, the backend started if it is not yet. */
    static ShopBackend.Shop backend() {
        try {
            return ShopBackend.start().shop(SHOP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches Splash with the given MyProfile row (name, mobile, address) stored, if any, and
     * returns the screen it hands over to.
     */
    static Activity launch(String... profile) throws Exception {
        backend();
        GeneralDeclarations.cartItems.clear();
        GeneralDeclarations.glbCustomerMobileNo = "";
        GeneralDeclarations.glbMinOrderAmount = null;
        if (profile.length > 0) {
            new DBCls(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .execSQL("Insert Into MyProfile VALUES(?,?,?)", profile);
        }
        return next(Robolectric.buildActivity(Splash.class).setup().get(), 20000);
    }

    /** The fragment that R.id.fragment_main shows once it is of the given type, or null. */
    static <T extends Fragment> T screen(Activity activity, Class<T> type) {
        final Fragment[] shown = new Fragment[1];
        runUntil(() -> type.isInstance(shown[0] = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main)) && shown[0].getView() != null, 10000);
        return type.isInstance(shown[0]) ? type.cast(shown[0]) : null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the Snackbar on show, or null. */
    static String snackbar(Activity activity) {
        runUntil(() -> activity.findViewById(R.id.snackbar_text) != null, 3000);
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Whether the dialog shown last, such as the progress dialog, is still on show. */
    static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Runs the steps with the phone offline (every HTTPS connection fails) until the app's
     * "Something Went Wrong" toast shows or 5 s pass; returns the connections the app tried.
     */
    static int offline(Runnable steps) {
        final AtomicInteger tries = new AtomicInteger();
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            @Override public String[] getDefaultCipherSuites() { return new String[0]; }
            @Override public String[] getSupportedCipherSuites() { return new String[0]; }
            @Override public Socket createSocket(Socket s, String host, int port, boolean close) throws IOException {
                tries.incrementAndGet(); // once a connection; the JDK then falls back to the ones below
                throw new ConnectException("offline");
            }
            @Override public Socket createSocket(String host, int port) throws IOException { throw new ConnectException("offline"); }
            @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { throw new ConnectException("offline"); }
            @Override public Socket createSocket(InetAddress host, int port) throws IOException { throw new ConnectException("offline"); }
            @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { throw new ConnectException("offline"); }
        });
        try {
            steps.run();
            runUntil(() -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
        return tries.get();
    }

    /** Row i of a list or grid once its adapter holds count rows and row i is laid out. */
    static View row(AdapterView<?> list, int count, int i) {
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > i, 10000);
        return list.getChildAt(i);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done or the time is up. */
    static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Runs until the activity starts another one, then starts it and returns it, or null. */
    static Activity next(Activity from, long millis) throws ClassNotFoundException {
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) return null;
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, started[0]).setup();
        return controller.get();
    }
}
