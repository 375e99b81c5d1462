package alrilin.rrmegamall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * Plays the phone's part under Robolectric: runs the main looper while answers arrive from the
 * backend stand-in, and starts the activity that an activity asked for.
 */
class Phone {
    static final String SHOP = String.valueOf(GeneralDeclarations.glbMainCustomerNo);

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
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
