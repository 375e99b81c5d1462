/*
 * Hosts the app's screens in R.id.fragment_main. onCreate copies the stored customer name and
 * mobile into GeneralDeclarations, asks for the company info, and shows Dashboard only on a first
 * start. The options menu swaps screens, and onCreateOptionsMenu hands the cart menu item to
 * GeneralDeclarations before refreshing it. Back navigation reads the static CurrentFragmentName
 * and the group fields that the fragments write, so those must be kept current for back to reach
 * the right screen.
 */
package alrilin.rrmegamall;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The main screen: Dashboard and the other screens in R.id.fragment_main, chosen from the action
 * bar's menu; the cart item there shows the cart's count.
 */
public class MainActivity extends AppCompatActivity {
    // The showing screen and the group of DashboardItems, written by the fragments
    public static String CurrentFragmentName = "";
    public static String strGroupNo = "";
    public static String strGroupName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the first MyProfile row is read; with no row, both globals keep whatever values
        // they held before.
        Cursor cursor = new DBCls(this).getReadableDatabase().rawQuery("Select * from MyProfile", null);
        if (cursor.moveToFirst()) {
            GeneralDeclarations.glbCustomerName = cursor.getString(cursor.getColumnIndex("ContactName"));
            GeneralDeclarations.glbCustomerMobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
        }
        cursor.close();
        GeneralDeclarations.GetCompanyInfo(this);
        // A recreated activity gets back the screen it showed
        if (savedInstanceState == null) {
            showFragment(new Dashboard());
        }
    }

    private void showFragment(Fragment fragment) {
        // Screens are replaced without addToBackStack, so the back stack never holds them and
        // onBackPressed picks the previous screen itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu item exists only once the menu is inflated, and it must be stored before
        // RefreshCart, which draws the count on it.
        GeneralDeclarations.itemCart = menu.findItem(R.id.action_cart);
        GeneralDeclarations.RefreshCart(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            showFragment(new DashboardCart());
        } else if (id == R.id.action_home) {
            showFragment(new Dashboard());
        } else if (id == R.id.action_profile) {
            showFragment(new DashboardProfile());
        } else if (id == R.id.action_orders) {
            showFragment(new DashboardOrderHistory());
        } else if (id == R.id.action_stories) {
            showFragment(new DashboardStories());
        } else if (id == R.id.action_feedback) {
            showFragment(new DashboardFeedBack());
        } else {
            // Ids not handled here go to the superclass, whose answer is returned; every handled
            // id returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // From item details, back rebuilds the DashboardItems list from strGroupNo and
        // strGroupName, so these must hold the group that was opened last.
        if (CurrentFragmentName.equals("DashboardItemsDetails")) {
            Bundle args = new Bundle();
            args.putString("GroupNo", strGroupNo);
            args.putString("GroupName", strGroupName);
            DashboardItems dashboardItems = new DashboardItems(this);
            dashboardItems.setArguments(args);
            showFragment(dashboardItems);
        } else if (CurrentFragmentName.equals("Dashboard")) {
            // Only on Dashboard does back fall through to the default handling.
            super.onBackPressed();
        } else {
            // Any other name, including the empty starting value, returns to Dashboard.
            showFragment(new Dashboard());
        }
    }
}
