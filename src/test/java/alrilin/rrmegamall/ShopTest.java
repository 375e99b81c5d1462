/*
 * Robolectric tests that walk the shop screens. Each test starts the app through Phone.launch with
 * a name, its own mobile number and an address, then moves through Dashboard, a group's items, an
 * item's details, the cart, payment and profile, checking texts, visibility and the static
 * GeneralDeclarations.cartItems list. addToCart fills that list directly, so a cart opened
 * afterwards shows lines no screen added. badge reads the cart icon's count by drawing it.
 * Expected names and prices are not set up here; they depend on the data the app receives.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The count that the cart icon in the action bar draws in its badge, "" for none. */
    private static String badge() {
        LayerDrawable icon = (LayerDrawable) GeneralDeclarations.itemCart.getIcon();
        icon.setBounds(0, 0, 24, 24);
        Canvas canvas = new Canvas(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        icon.draw(canvas);
        // The shadow canvas records drawText calls rather than pixels, so the badge is the first
        // text recorded, and no recorded text means no badge.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(0).text;
    }

    private static void addToCart(String itemNo, String name, String sizeNo, String rate, String discount, int qty) {
        GeneralDeclarations.cartItems.add(new CartItems(itemNo, name, sizeNo, "1 pack", rate, discount, qty));
    }

    private static View openCart(Activity main) {
        shadowOf(main).clickMenuItem(R.id.action_cart);
        View cart = Phone.screen(main, DashboardCart.class).getView();
        // The cart relies on this loaded setting, as the minimum-order message shows, so each
        // opening waits up to ten seconds for it.
        assertTrue(Phone.runUntil(() -> GeneralDeclarations.glbMinOrderAmount != null, 10000));
        return cart;
    }

    @Test
    public void homeShowsTheBackendsGroupsAndAdverts() throws Exception {
        Activity main = Phone.launch("Asha", "9000000301", "12 Lake Road");
        View home = Phone.screen(main, Dashboard.class).getView();
        assertEquals("Snacks", Phone.text(Phone.row(home.findViewById(R.id.grdGroups), 3, 1), R.id.txtGroupName));

        SliderLayout slider = home.findViewById(R.id.advertiseslider);
        // Slides arrive asynchronously, so without this wait the loop below could meet a null
        // slider.
        assertTrue(Phone.runUntil(() -> slider.getCurrentSlider() != null, 10000));
        Set<String> adverts = new HashSet<>();
        // Stepping three times without animation collects three URLs; a set of size three means
        // three different adverts, one of them named 2.png.
        for (int i = 0; i < 3; i++) {
            adverts.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(3, adverts.size());
        assertTrue(adverts.contains(Config.URL_GET_ADVERTISEMENTSIMG + "2.png"));
    }

    @Test
    public void aGroupListsItsItemsAndSearchNarrowsThem() throws Exception {
        Activity main = Phone.launch("Asha", "9000000302", "12 Lake Road");
        Phone.row(Phone.screen(main, Dashboard.class).getView().findViewById(R.id.grdGroups), 3, 0).performClick();
        View items = Phone.screen(main, DashboardItems.class).getView();
        assertEquals("Tea & Coffee", Phone.text(items, R.id.lblItemGroupName));
        ListView list = items.findViewById(R.id.lstItems);
        assertEquals("500 g", Phone.text(Phone.row(list, 4, 1), R.id.txtItemSize));

        ((EditText) items.findViewById(R.id.txtsearch)).setText("COFFEE");
        assertEquals("Filter Coffee", Phone.text(Phone.row(list, 1, 0), R.id.txtItemName));
    }

    @Test
    public void itemDetailsAddPlusAndMinusEditTheCartAndItsBadge() throws Exception {
        Activity main = Phone.launch("Asha", "9000000303", "12 Lake Road");
        Phone.row(Phone.screen(main, Dashboard.class).getView().findViewById(R.id.grdGroups), 3, 0).performClick();
        // Turned, the phone recreates each screen from what it saved
        Phone.screen(main, DashboardItems.class);
        // recreate destroys the old activity and returns a new one rebuilt from saved state, so
        // main must be reassigned before further use.
        main = Phone.controller.recreate().get();
        Phone.row(Phone.screen(main, DashboardItems.class).getView().findViewById(R.id.lstItems), 4, 0).performClick();
        Phone.screen(main, DashboardItemDetails.class);
        main = Phone.controller.recreate().get();
        View details = Phone.screen(main, DashboardItemDetails.class).getView();
        assertEquals("Assam Tea", Phone.text(details, R.id.itemName));
        assertEquals("130.0", Phone.text(details, R.id.itemRateDiscountPlus));
        assertEquals("", badge());

        details.findViewById(R.id.cmddefaultAdd).performClick();
        details.findViewById(R.id.cmdPlusQty).performClick();
        assertEquals("2", Phone.text(details, R.id.txtItemQty));
        assertEquals(2, GeneralDeclarations.cartItems.get(0).getItemQty());
        // The badge shows 1 while the quantity is 2, so it counts cart lines, not units.
        assertEquals("1", badge());

        // Two minus clicks take the quantity from 2 to 0, which removes the line and brings back
        // the Add button in place of the quantity controls.
        details.findViewById(R.id.cmdMinusQty).performClick();
        details.findViewById(R.id.cmdMinusQty).performClick();
        assertTrue(GeneralDeclarations.cartItems.isEmpty());
        assertTrue(Phone.shown(details, R.id.cmddefaultAdd));
        assertFalse(Phone.shown(details, R.id.lytAddQty));
        assertEquals("", badge());

        // Back from the details returns to the group's items, from there to Dashboard, then out
        main.onBackPressed();
        assertEquals("Tea & Coffee", Phone.text(Phone.screen(main, DashboardItems.class).getView(), R.id.lblItemGroupName));
        main.onBackPressed();
        assertNotNull(Phone.screen(main, Dashboard.class));
        main.onBackPressed();
        // A third back leaves the app instead of staying on Dashboard.
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartTotalsPlusMinusMinimumOrderAndEmptyState() throws Exception {
        Activity main = Phone.launch("Asha", "9000000304", "12 Lake Road");
        addToCart("101", "Assam Tea", "1", "120", "10", 1);
        View cart = openCart(main);
        assertEquals("(1 Item)", Phone.text(cart, R.id.lblCart));
        // One unit at rate 120 with discount 10: MRP is rate plus discount, 130, the discount is
        // 10, and payable is the rate, 120.
        assertEquals("130.0|10.0|120.0", Phone.text(cart, R.id.txtCartMRP) + "|" + Phone.text(cart, R.id.txtCartDiscount)
                + "|" + Phone.text(cart, R.id.txtCartPayableAmount));

        cart.findViewById(R.id.cmdPlaceOrder).performClick();
        // Payable 120 is under the 200 minimum, so the order is refused with this message.
        assertEquals("Minimum Order Should be 200 Rs.", Phone.snackbar(main));

        View line = Phone.row(cart.findViewById(R.id.lstCartItems), 1, 0);
        line.findViewById(R.id.cartcmdPlusQty).performClick();
        // Plus makes the quantity 2, doubling each figure to 260, 20 and 240, which clears the
        // minimum.
        assertEquals("260.0|20.0|240.0", Phone.text(cart, R.id.txtCartMRP) + "|" + Phone.text(cart, R.id.txtCartDiscount)
                + "|" + Phone.text(cart, R.id.txtCartPayableAmount));
        cart.findViewById(R.id.cmdPlaceOrder).performClick();
        assertNotNull(Phone.screen(main, DashboardPayment.class));

        // The line is still at quantity 2 after the payment screen opened, so two minus clicks are
        // needed to empty the cart.
        cart = openCart(main);
        line = Phone.row(cart.findViewById(R.id.lstCartItems), 1, 0);
        line.findViewById(R.id.cartcmdMinusQty).performClick();
        line.findViewById(R.id.cartcmdMinusQty).performClick();
        assertEquals("(Empty)", Phone.text(cart, R.id.lblCart));
        assertTrue(Phone.shown(cart, R.id.imgemptycart));
        assertFalse(Phone.shown(cart, R.id.lytMRP));
        cart.findViewById(R.id.cmdContinueShopping).performClick();
        assertNotNull(Phone.screen(main, Dashboard.class));
    }

    @Test
    public void placeOrderWithoutAProfileOpensProfile() throws Exception {
        Activity main = Phone.launch("Asha", "9000000305", "12 Lake Road");
        // Deleted after launch, so the app starts with a profile and loses it only before the
        // order is placed.
        new DBCls(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("Delete From MyProfile");
        // A rate of 230 already clears the 200 minimum, so the missing profile, not the amount, is
        // what stops the order.
        addToCart("101", "Assam Tea", "2", "230", "20", 1);
        openCart(main).findViewById(R.id.cmdPlaceOrder).performClick();
        DashboardProfile profile = Phone.screen(main, DashboardProfile.class);
        assertTrue(profile.getArguments().getBoolean("CartOpen"));
        assertNotEquals(null, profile.getView());
    }
}
