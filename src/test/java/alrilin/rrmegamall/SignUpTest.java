/*
 * Robolectric tests of sign-up by phone verification: typing a mobile number alone starts
 * verification, which completes by itself and fills a six-character code. A new customer then
 * enters name and address and is saved both in the backend's customers map, reached through
 * Phone.backend, and in the local MyProfile table, while a customer the backend already knows is
 * fetched instead. verify and storedProfile hold the steps and checks the tests share.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Types the mobile number and waits until the phone is verified. */
    private static View verify(Activity signUp, String mobile) {
        View screen = signUp.getWindow().getDecorView();
        ((EditText) signUp.findViewById(R.id.txtMobileNumber)).setText(mobile);
        // The code card shows as soon as the number is typed, but verification arrives later, so
        // it is polled for up to ten seconds.
        assertTrue(Phone.shown(screen, R.id.crdOTP));
        assertTrue(Phone.runUntil(() -> Phone.shown(screen, R.id.txtVerified), 10000));
        assertEquals(6, Phone.text(screen, R.id.txtOTP).length());
        return screen;
    }

    private static String[] storedProfile() {
        Cursor cursor = new DBCls(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("Select * from MyProfile", null);
        // Exactly one stored row is expected; its first three columns hold name, mobile and
        // address, in the order the tests join them.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
    }

    @Test
    public void aNewCustomerIsVerifiedAndSavedOnlineAndInMyProfile() throws Exception {
        Activity signUp = Phone.launch();
        View screen = verify(signUp, "9000000201");
        assertTrue(Phone.shown(screen, R.id.lytOtherDetails));
        assertTrue(screen.findViewById(R.id.cmdSignUP).isEnabled());

        ((EditText) signUp.findViewById(R.id.txtAddress)).setText("4 Hill Street");
        signUp.findViewById(R.id.cmdSignUP).performClick();
        assertEquals("Please Specify Your Name", ((EditText) signUp.findViewById(R.id.txtName)).getError().toString());
        // A sign-up refused for a missing name must not reach the backend at all.
        assertFalse(Phone.backend().customers.containsKey("9000000201"));

        ((EditText) signUp.findViewById(R.id.txtName)).setText("Ravi");
        signUp.findViewById(R.id.cmdSignUP).performClick();
        assertTrue(Phone.next(signUp, 10000) instanceof MainActivity);
        assertEquals("Ravi", Phone.backend().customers.get("9000000201").getString("CustomerName"));
        assertEquals("Ravi|9000000201|4 Hill Street", String.join("|", storedProfile()));
    }

    @Test
    public void anExistingCustomersProfileIsFetched() throws Exception {
        // Seeded before launch, so the lookup made after verification can find this customer.
        Phone.backend().customers.put("9000000202", new JSONObject()
                .put("CustomerName", "Meena").put("MobileNo", "9000000202").put("Address", "7 River Lane"));
        Activity signUp = Phone.launch();
        verify(signUp, "9000000202");
        assertTrue(Phone.next(signUp, 10000) instanceof MainActivity);
        assertEquals("Meena|9000000202|7 River Lane", String.join("|", storedProfile()));
        // The code read from the SMS is verified once, so the main screen opens once
        assertFalse(Phone.runUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null, 3000));
    }

    @Test
    public void aCodeTypedBeforeOneIsSentWaitsForIt() throws Exception {
        Activity signUp = Phone.launch();
        ((EditText) signUp.findViewById(R.id.txtMobileNumber)).setText("9000000203");
        EditText otp = signUp.findViewById(R.id.txtOTP);
        otp.setText("123456");
        assertEquals("Code not sent yet", otp.getError().toString());
        assertTrue(Phone.runUntil(() -> Phone.shown(signUp.getWindow().getDecorView(), R.id.txtVerified), 10000));
    }
}
