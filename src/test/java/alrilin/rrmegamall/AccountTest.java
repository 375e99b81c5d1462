/*
 * Robolectric tests of the account screens: the profile, the order history, feedback and stories.
 * Each test launches with a stored profile through Phone.launch, opens its screen from the options
 * menu, and checks the result in the views, in the local database or in the ShopBackend record
 * from Phone.backend. Offline runs through Phone.offline count the HTTPS connections the app tries
 * before its error toast, and each is followed by the same action online. Orders are seeded
 * straight into the backend by the order helper.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Adds to the backend one order with a single line for the given mobile, unique number,
     * booking time and item name. The line is item 101, 250 g at 120.0, quantity 1, and the total
     * is 120.0.
     */
    private static void order(String mobile, String uniqueNo, LocalDateTime at, String item) {
        ShopBackend.Order order = new ShopBackend.Order();
        order.uniqueNo = uniqueNo;
        order.entryNo = "1";
        order.mobileNo = mobile;
        order.totalAmount = "120.0";
        order.bookedAt = at;
        try {
            order.lines.add(new JSONObject().put("SrNo", "1").put("ItemNo", "101").put("ItemName", item)
                    .put("Size", "250 g").put("ItemRate", "120.0").put("Qty", "1").put("SubTotal", "120.0"));
        } catch (Exception e) {
            // JSONObject.put declares JSONException; wrapping it turns it into an unchecked
            // failure of the test.
            throw new IllegalStateException(e);
        }
        Phone.backend().orders.add(order);
    }

    @Test
    public void profileShowsTheStoredOneRefusesAnEmptyMobileAndSavesOnlineThenLocally() throws Exception {
        Activity main = Phone.launch("Asha", "9000000501", "12 Lake Road");
        shadowOf(main).clickMenuItem(R.id.action_profile);
        View profile = Phone.screen(main, DashboardProfile.class).getView();
        assertEquals("Asha", Phone.text(profile, R.id.txtContactName));
        // The stored mobile is shown disabled, yet the test sets its text directly to reach the
        // validation behind Save.
        assertFalse(profile.findViewById(R.id.txtMobileNumber).isEnabled());

        ((EditText) profile.findViewById(R.id.txtMobileNumber)).setText(" ");
        profile.findViewById(R.id.cmdSaveMyProfile).performClick();
        assertEquals("Please Enter Valid Mobile No.", Phone.snackbar(main));

        ((EditText) profile.findViewById(R.id.txtMobileNumber)).setText("9000000501");
        ((EditText) profile.findViewById(R.id.txtAddress)).setText("3 New Colony");
        // Offline, the save is tried three times, then the progress dialog goes
        assertEquals(3, Phone.offline(() -> profile.findViewById(R.id.cmdSaveMyProfile).performClick()));
        // After the failed tries, the progress dialog must not be left on screen.
        assertFalse(Phone.dialogShown());
        profile.findViewById(R.id.cmdSaveMyProfile).performClick();
        // Online, the same save waits up to 10 s for the success snackbar and then checks the
        // backend's customer record.
        assertTrue(Phone.runUntil(() -> "Profile Saved Successfully".equals(Phone.snackbar(main)), 10000));
        assertEquals("3 New Colony", Phone.backend().customers.get("9000000501").getString("Address"));
        // The new address must also be written to the local MyProfile row.
        Cursor cursor = new DBCls(main).getReadableDatabase().rawQuery("Select Address from MyProfile", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("3 New Colony", cursor.getString(0));
    }

    @Test
    @Config(qualifiers = "fr") // month names of the phone's language differ from the English ones in use
    public void orderHistoryShowsTodayCancelsAnOrderAndPicksARange() throws Exception {
        // Just after midnight, now minus one minute would fall on yesterday. At 00:00:30, for
        // example, it gives 23:59:30 of the day before and would push 5022 and 5023 out of today's
        // list.
        while (LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            Thread.sleep(1000); // an order booked earlier today needs a minute of today behind it
        }
        // At 20 days old, 5021 is outside today's default range but inside the 30-day range picked
        // later.
        order("9000000502", "5021", LocalDateTime.now().minusDays(20), "Green Tea");
        order("9000000502", "5022", LocalDateTime.now().minusMinutes(1), "Assam Tea");
        order("9000000502", "5023", LocalDateTime.now().minusMinutes(1), "Filter Coffee");
        Activity main = Phone.launch("Asha", "9000000502", "12 Lake Road");
        shadowOf(main).clickMenuItem(R.id.action_orders);
        View history = Phone.screen(main, DashboardOrderHistory.class).getView();
        ListView list = history.findViewById(R.id.lstOrderHistory);
        // Today's list holds the two recent orders; row 0 is 5022 and offers a cancel button.
        View today = Phone.row(list, 2, 0);
        assertEquals("5022", Phone.text(today, R.id.txtUniqueOrderNo));
        assertTrue(Phone.shown(today, R.id.cmdCancelOrder));

        today.findViewById(R.id.cmdCancelOrder).performClick();
        // One-element arrays let the polling lambdas hand the fragment they find back to the test.
        final DialogFragment[] cancel = new DialogFragment[1];
        // The test polls the activity's fragment manager for the cancel dialog until its Dialog
        // has been created.
        assertTrue(Phone.runUntil(() -> (cancel[0] = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("")) != null && cancel[0].getDialog() != null, 5000));
        ((EditText) cancel[0].getDialog().findViewById(R.id.txtCancelOrderReason)).setText("Ordered twice");
        // Offline, confirming the cancel tries one connection, not three as the profile save did.
        // The progress dialog goes, and the cancel card stays up for another try.
        assertEquals(1, Phone.offline(() -> cancel[0].getDialog().findViewById(R.id.cmdCancelOrder).performClick()));
        assertFalse(Phone.dialogShown());
        assertTrue(cancel[0].getDialog().findViewById(R.id.crdCancelOrder).isShown());
        cancel[0].getDialog().findViewById(R.id.cmdCancelOrder).performClick();
        // Online, the OK card becomes visible once the backend has taken the cancel, and the
        // reason must be stored on order 5022.
        assertTrue(Phone.runUntil(() -> cancel[0].getDialog().findViewById(R.id.crdOK).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Ordered twice", Phone.backend().orders.stream().filter(o -> o.uniqueNo.equals("5022")).findFirst().get().cancelReason);
        cancel[0].getDialog().findViewById(R.id.cmdOk).performClick();
        // OK starts a view intent whose link starts with the shop's message address. Decoded, the
        // text names only the cancelled order's item, Assam Tea, and not Filter Coffee from 5023.
        String message = shadowOf(main).getNextStartedActivity().getData().toString();
        assertTrue(message, message.startsWith("http://api.whatsapp.com/send?phone=+919000000002&text="));
        assertTrue(message, Uri.decode(message).contains("Please Cancel My Order : \n\n1. Assam Tea"));
        assertFalse(message, Uri.decode(message).contains("Filter Coffee"));
        // The list reloads with the same two orders. Row 0 now shows the cancel section with its
        // reason and no cancel button.
        assertTrue(Phone.runUntil(() -> list.getChildCount() == 2 && Phone.shown(list.getChildAt(0), R.id.lytCancel), 10000));
        assertEquals("Ordered twice", Phone.text(list.getChildAt(0), R.id.txtViewOrderCNCLReason));
        assertFalse(Phone.shown(list.getChildAt(0), R.id.cmdCancelOrder));

        history.findViewById(R.id.dtpStartDate).performClick();
        final DatePickerFragment[] picker = new DatePickerFragment[1];
        // The picker sits in the platform fragment manager under the tag "DatePicker", not in the
        // support one.
        assertTrue(Phone.runUntil(() -> (picker[0] = (DatePickerFragment) main.getFragmentManager().findFragmentByTag("DatePicker")) != null
                && picker[0].getDialog() != null, 5000));
        // A start date 30 days back takes in 5021, which is 20 days old.
        LocalDate start = LocalDate.now().minusDays(30);
        DatePickerDialog dialog = (DatePickerDialog) picker[0].getDialog();
        // DatePickerDialog months count from 0, so March, which is 3 in LocalDate, goes in as 2.
        dialog.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date must reach the start field in the format ConvertDateStr gives; under the
        // fr locale this shows that the app's own month names are used.
        assertTrue(Phone.runUntil(() -> Phone.text(history, R.id.dtpStartDate)
                .equals(GeneralDeclarations.ConvertDateStr(start.toString())), 5000));
        history.findViewById(R.id.cmdViewData).performClick();
        // With the wider range the list holds three orders, with 5021 in row 0.
        assertEquals("5021", Phone.text(Phone.row(list, 3, 0), R.id.txtUniqueOrderNo));

        // The backend refuses a date that does not exist: a toast, and the progress dialog goes
        ((TextView) history.findViewById(R.id.dtpStartDate)).setText("31-Feb-2026");
        // The toast count is taken before the click, so a new toast is noticed even if its text
        // matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        history.findViewById(R.id.cmdViewData).performClick();
        assertTrue(Phone.runUntil(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertFalse(Phone.dialogShown());
    }

    @Test
    public void feedbackReachesTheBackendAndCloseAndTheStoreLinkWork() throws Exception {
        Activity main = Phone.launch("Asha", "9000000503", "12 Lake Road");
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        View feedback = Phone.screen(main, DashboardFeedBack.class).getView();
        feedback.findViewById(R.id.googleplayrating).performClick();
        // The rating link opens the store page of the app's own package.
        assertEquals(Uri.parse("market://details?id=alrilin.rrmegamall"), shadowOf(main).getNextStartedActivity().getData());
        feedback.findViewById(R.id.cmdCloseFeedBack).performClick();
        assertNotNull(Phone.screen(main, Dashboard.class));

        shadowOf(main).clickMenuItem(R.id.action_feedback);
        feedback = Phone.screen(main, DashboardFeedBack.class).getView();
        ((RatingBar) feedback.findViewById(R.id.Rating)).setRating(4);
        ((EditText) feedback.findViewById(R.id.txtFeedBackComments)).setText("Quick delivery");
        View submit = feedback.findViewById(R.id.cmdSubmitFeedBack);
        // Offline, the submit is tried three times before the error toast.
        assertEquals(3, Phone.offline(submit::performClick));
        assertFalse(Phone.dialogShown());
        submit.performClick();
        // A successful submit returns to Dashboard, and the backend keeps the feedback under the
        // customer's mobile.
        assertNotNull(Phone.screen(main, Dashboard.class));
        JSONObject sent = Phone.backend().feedback.stream()
                .filter(f -> f.optString("CustomerMobileNo").equals("9000000503")).findFirst().get();
        // The 4-star rating arrives as "4.0"; joining it with the comment checks both fields in
        // one comparison.
        assertEquals("4.0|Quick delivery", sent.getString("Rating") + "|" + sent.getString("FeedbackComments"));
    }

    @Test
    public void storiesShowOnePlayerPerStory() throws Exception {
        Activity main = Phone.launch("Asha", "9000000504", "12 Lake Road");
        // Opening stories offline fetches the list three times before the error toast.
        assertEquals(3, Phone.offline(() -> shadowOf(main).clickMenuItem(R.id.action_stories)));
        assertFalse(Phone.dialogShown());
        shadowOf(main).clickMenuItem(R.id.action_stories);
        shadowOf(Looper.getMainLooper()).idle(); // the new screen replaces the offline one
        ListView stories = Phone.screen(main, DashboardStories.class).getView().findViewById(R.id.lstVideoList);
        // The second of the two rows holds a WebView. The HTML it last loaded must embed that
        // story's video through its embed address.
        WebView player = Phone.row(stories, 2, 1).findViewById(R.id.videoWebView);
        String page = shadowOf(player).getLastLoadData().data;
        assertTrue(page, page.contains("src=\"https://www.youtube.com/embed/stV2dE0cD34\""));
    }
}
