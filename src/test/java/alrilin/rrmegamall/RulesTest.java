/*
 * Robolectric tests of four rules in the app: GeneralDeclarations' time and date string
 * conversions, which order rows OrderItemsListViewAdapter offers to cancel, that one hide closes a
 * DashboardDialog progress dialog shown twice, and that repeated VolleyRequest calls do not each
 * start their own threads. The cancel test reads the wall clock and the request test counts live
 * JVM threads, so both depend on when and in what process they run.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void timeConversionReadsTwelveHourClockTimes() {
        assertEquals("15:15", GeneralDeclarations.ConvertTimeStr("03:15 PM"));
        assertEquals("03:15", GeneralDeclarations.ConvertTimeStr("03:15 AM"));
        // Noon and midnight are the edge cases: 12 PM keeps hour 12 and 12 AM becomes 00, while
        // other PM hours gain 12, as 03 PM gives 15.
        assertEquals("12:30", GeneralDeclarations.ConvertTimeStr("12:30 PM"));
        assertEquals("00:30", GeneralDeclarations.ConvertTimeStr("12:30 AM"));
    }

    @Test
    public void dateConversionsGoBetweenTheServersAndTheScreensForm() {
        // The server's "yyyy-MM-dd HH:mm:ss" becomes day, three-letter month and year with the
        // time dropped; ConvertDate goes back to yyyy-MM-dd.
        assertEquals("05-Mar-2026", GeneralDeclarations.ConvertDateStr("2026-03-05 10:20:00"));
        assertEquals("2026-03-05", GeneralDeclarations.ConvertDate("05-Mar-2026"));
        assertEquals("2026-11-09", GeneralDeclarations.ConvertDate("09-Nov-2026"));
        // Month names match only in the capitalised form: "nov" gives month 00 and no exception,
        // so callers must pass "Nov".
        assertEquals("2026-00-09", GeneralDeclarations.ConvertDate("09-nov-2026"));
    }

    @Test
    public void anOrderCanBeCancelledOnlyOnItsDayAfterItsMinuteAndNotTwice() throws Exception {
        // Sleeps a second at a time, so a run started between midnight and 00:02 waits up to two
        // minutes, and any later run goes on at once.
        while (LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            Thread.sleep(1000); // an order at 12:00 AM today needs a minute of today behind it
        }
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        // Only order 1, today at 12:00 AM and not cancelled, should be cancellable; order 2 is
        // later today, order 3 is from yesterday, and order 4 carries "1" and "Late", the only row
        // expected to show the cancel layout and reason.
        ArrayList<Orders> orders = new ArrayList<>(Arrays.asList(
                new Orders("1", "1", today, "12:00 AM", "100", "0", "null"),
                new Orders("2", "2", today, "11:59 PM", "100", "0", "null"),
                new Orders("3", "3", yesterday, "12:00 AM", "100", "0", "null"),
                new Orders("4", "4", today, "12:00 AM", "100", "1", "Late")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView parent = new ListView(activity);
        OrderItemsListViewAdapter adapter = new OrderItemsListViewAdapter(activity, orders, new ArrayList<OrderItems>(), null);
        boolean[] cancellable = new boolean[4];
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, parent);
            cancellable[i] = Phone.shown(row, R.id.cmdCancelOrder);
            assertEquals(i == 3, Phone.shown(row, R.id.lytCancel));
            assertEquals(i == 3 ? "Late" : "", Phone.text(row, R.id.txtViewOrderCNCLReason));
        }
        assertTrue(cancellable[0]);
        assertFalse(cancellable[1] || cancellable[2] || cancellable[3]);
    }

    @Test
    public void oneHideClosesAProgressDialogShownTwice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardDialog.getInstance().showProgress(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        DashboardDialog.getInstance().showProgress(activity);
        DashboardDialog.getInstance().hideProgress();
        assertFalse(first.isShowing() || Phone.dialogShown());
    }

    @Test
    public void requestsShareOneQueueAndItsThreads() {
        Map<String, String> params = new HashMap<>();
        params.put("glbMainCustomerNo", Phone.SHOP);
        // This request is made before the thread count is taken, so threads that a shared queue
        // starts once are already in the baseline.
        GeneralDeclarations.VolleyRequest(RuntimeEnvironment.getApplication(), Config.URL_GET_CONTACT, params, result -> { });
        int threads = Thread.activeCount();
        for (int i = 0; i < 5; i++) {
            GeneralDeclarations.VolleyRequest(RuntimeEnvironment.getApplication(), Config.URL_GET_CONTACT, params, result -> { });
        }
        // A queue of its own for each request would start five dispatcher threads each time
        assertTrue(Thread.activeCount() < threads + 5);
    }
}
