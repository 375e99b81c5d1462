/*
 * Robolectric tests of the payment screen. The payment helper launches with a profile, puts 2 tea
 * and 1 chips in the cart, waits for the minimum order amount and the company's message contact,
 * and taps Place Order. The tests cover cash on delivery, a UPI app that is not installed, and an
 * installed UPI app that answers with failure, then cancel, then success. They check the message
 * intent, toasts, the progress dialog, the backend's orders and receipts, and that the cart ends
 * up empty.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Launches with a profile and two cart lines (2 tea, 1 chips at the given rates) and opens Payment from the cart. */
    private static View payment(Activity[] main, String mobile, String teaRate, String chipsRate) throws Exception {
        // The activity is passed back through a one-element array, since the helper already
        // returns the payment view.
        main[0] = Phone.launch("Asha", mobile, "12 Lake Road");
        // The last constructor argument is the quantity: 2 for the tea line and 1 for the chips
        // line.
        GeneralDeclarations.cartItems.add(new CartItems("101", "Assam Tea", "1", "250 g", teaRate, "10", 2));
        GeneralDeclarations.cartItems.add(new CartItems("201", "Salted Chips", "1", "100 g", chipsRate, "0", 1));
        shadowOf(main[0]).clickMenuItem(R.id.action_cart);
        View cart = Phone.screen(main[0], DashboardCart.class).getView();
        // Phone.launch sets glbMinOrderAmount to null, so this waits until both globals are filled
        // again before placing the order.
        assertTrue(Phone.runUntil(() -> GeneralDeclarations.glbMinOrderAmount != null
                && GeneralDeclarations.glbCompanyWhtsappContact != null, 10000));
        cart.findViewById(R.id.cmdPlaceOrder).performClick();
        return Phone.screen(main[0], DashboardPayment.class).getView();
    }

    private static List<ShopBackend.Order> orders(String mobile) {
        // Lists the backend orders booked under the given mobile.
        return Phone.backend().orders.stream().filter(o -> o.mobileNo.equals(mobile)).collect(Collectors.toList());
    }

    @Test
    public void cashOnDeliveryBooksTheOrderSendsItAndEmptiesTheCart() throws Exception {
        Activity[] main = new Activity[1];
        View payment = payment(main, "9000000401", "120", "30");
        // The address is changed in MyProfile after launch. The message must carry "#12 Lake
        // Road", so it is read when the order is sent, and the '#' must survive the link encoding.
        new DBCls(main[0]).getWritableDatabase().execSQL("Update MyProfile Set Address = ?", new Object[]{"#12 Lake Road"});
        // The payable amount is 2 x 120 + 1 x 30 = 270.0.
        assertEquals("270.0", Phone.text(payment, R.id.txtCartPayableAmount));
        payment.findViewById(R.id.imgCashOnDelivery).performClick();
        payment.findViewById(R.id.cmdConfirmPayment).performClick();

        // Booking runs asynchronously, so the test polls until the message intent has been
        // started.
        assertTrue(Phone.runUntil(() -> shadowOf(main[0]).peekNextStartedActivity() != null, 10000));
        Intent message = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        String text = Uri.decode(message.getData().toString());
        assertTrue(text, text.startsWith("http://api.whatsapp.com/send?phone=+919000000002&text=My Order is"));
        // Each line reads name, then size X quantity, then the rate equal to the subtotal: 120 x 2
        // gives "Rate : 120=240.0".
        assertTrue(text, text.contains("1. Assam Tea\n250 g X 2\nRate : 120=240.0"));
        assertTrue(text, text.contains("2. Salted Chips\n100 g X 1\nRate : 30=30.0"));
        assertTrue(text, text.contains("Total Amount : 270.0"));
        assertTrue(text, text.contains("Address : #12 Lake Road"));
        // After sending, the cart is empty and Dashboard is showing.
        assertTrue(GeneralDeclarations.cartItems.isEmpty());
        assertNotNull(Phone.screen(main[0], Dashboard.class));

        ShopBackend.Order order = orders("9000000401").get(0);
        // The order record can exist before its lines arrive, so the test waits until both lines
        // are there.
        assertTrue(Phone.runUntil(() -> order.lines.size() == 2, 10000));
        assertEquals("270.0", order.totalAmount);
        // The lines are sent side by side, so they may arrive in either order
        assertEquals("Salted Chips", order.lines.stream().filter(l -> l.optString("SrNo").equals("2")).findFirst().get().getString("ItemName"));
    }

    @Test
    public void upiOpensTheStorePageOfAnAppThatIsNotInstalled() throws Exception {
        Activity[] main = new Activity[1];
        View payment = payment(main, "9000000402", "120", "30");
        // No activity for this app's package is registered, so Confirm opens its store page. No
        // progress dialog stays up and no order is booked.
        payment.findViewById(R.id.imgPhonePe).performClick();
        payment.findViewById(R.id.cmdConfirmPayment).performClick();
        assertEquals(Uri.parse("market://details?id=com.phonepe.app"), shadowOf(main[0]).getNextStartedActivity().getData());
        assertFalse(Phone.dialogShown());
        assertTrue(orders("9000000402").isEmpty());
    }

    @Test
    public void upiAnswersSuccessBooksAndSavesTheReceiptCancelAndFailureBookNothing() throws Exception {
        // Registers an activity under this package with a filter for VIEW intents with the upi
        // scheme and the default category, so the app is found as installed.
        ComponentName googlePay = new ComponentName("com.google.android.apps.nbu.paisa.user", "Pay");
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addDataScheme("upi");
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(googlePay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(googlePay, upi);
        Activity[] main = new Activity[1];
        // 2 x 110.1 + 30.1 is sent with two decimals as "250.30", as checked below.
        View payment = payment(main, "9000000403", "110.1", "30.1"); // 250.29999999999998 as a double sum
        payment.findViewById(R.id.imgGooglePay).performClick();

        // Each pair holds the response extra, or null for a cancel, and the toast it must produce,
        // in the order failure, cancel, success.
        String[][] answers = {{"txnId=1&responseCode=ZD&Status=FAILURE&txnRef=77", "Transaction failed.Please try again"},
                {null, "Payment cancelled by user."},
                {"txnId=2&responseCode=00&Status=SUCCESS&txnRef=78", "Transaction successful."}};
        for (String[] answer : answers) {
            payment.findViewById(R.id.cmdConfirmPayment).performClick();
            // Confirm starts a chooser for a result. The payment intent wrapped inside it is aimed
            // at the registered package and carries the payee and the amount as query parameters.
            Intent chooser = shadowOf(main[0]).getNextStartedActivityForResult().intent;
            Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.google.android.apps.nbu.paisa.user", pay.getPackage());
            assertEquals("shop@examplebank", pay.getData().getQueryParameter("pa"));
            assertEquals("250.30", pay.getData().getQueryParameter("am"));
            // A null answer returns RESULT_CANCELED with no data; any other returns RESULT_OK with
            // the text under "response".
            shadowOf(main[0]).receiveResult(chooser, answer[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    answer[0] == null ? null : new Intent().putExtra("response", answer[0]));
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            // Only a paid order goes on behind the progress dialog
            assertEquals(answer[0] != null && answer[0].contains("SUCCESS"), Phone.dialogShown());
        }
        // A successful payment stores a receipt under the customer's mobile.
        assertTrue(Phone.runUntil(() -> Phone.backend().receipts.stream()
                .anyMatch(r -> r.optString("Customer_Mobile").equals("9000000403")), 10000));
        // Exactly one order with both lines is booked over the three tries, since failure and
        // cancel book nothing.
        assertTrue(Phone.runUntil(() -> orders("9000000403").size() == 1 && orders("9000000403").get(0).lines.size() == 2, 10000));
        assertTrue(GeneralDeclarations.cartItems.isEmpty());
    }
}
