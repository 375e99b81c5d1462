/*
 * Shows the shopping cart held in GeneralDeclarations.cartItems, totals its prices and leads on to
 * ordering. onCreateView finds the views, starts GetSettings to fetch order settings into shared
 * globals, then runs init for the totals and FillItems for the list. The list adapter calls init
 * back after cart changes, so the totals follow the list. Place Order checks the payable total
 * against the fetched minimum, then opens the profile screen when the MyProfile table is empty or
 * the payment screen otherwise.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import customfonts.MyTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardCart extends Fragment {
    ListView lstCartItems;
    MyTextView lblCart;
    TextView txtCartMRP, txtCartDiscount, txtCartPayableAmount;

    /**
     * Running totals written by init; iPayableAmount is also read by the Place Order handler.
     */
    Double iMRP = 0.0, iTotalDiscount = 0.0, iDiscount = 0.0, iPayableAmount = 0.0;
    LinearLayout lytMRP;
    ImageView imgemptycart;
    private CartItemsListViewAdapter cartItemsListViewAdapter;
    MyTextView cmdPlaceOrder, cmdContinueShopping;
    DBCls dbCls;
    /**
     * The shared progress dialog, the same instance other screens use.
     */
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    private void FillItems() {
        try {
            // cartRefresh recomputes the totals through init whenever the adapter reports a change
            // to the shared cart list.
            cartItemsListViewAdapter = new CartItemsListViewAdapter(getActivity().getApplicationContext(), GeneralDeclarations.cartItems,new CartItemsListViewAdapter.CartListner() {
                @Override
                public void cartRefresh() {
                    init();
                }
            });
            lstCartItems.setAdapter(cartItemsListViewAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void init(){
        try{
            // Resets to the filled-cart layout first, so a cart that was empty and gains items
            // shows the list again; the empty branch below switches back.
            imgemptycart.setVisibility(View.GONE);
            lstCartItems.setVisibility(View.VISIBLE);
            lytMRP.setVisibility(View.VISIBLE);
            cmdContinueShopping.setVisibility(View.GONE);

            int iQty;
            Double iRate;
            int N = GeneralDeclarations.cartItems.size();
            Double HoldingCost = 0.0;
            iDiscount = 0.0;
            iTotalDiscount = 0.0;
            iMRP = 0.0;
            // Totals restart from zero on each call, so repeated refreshes do not add onto each
            // other.
            iPayableAmount = 0.0;

            for (int i = 0; i < N; i++) {
                iQty = GeneralDeclarations.cartItems.get(i).getItemQty();
                // Rate and discount are strings; a non-numeric one throws, the catch prints it,
                // the fields keep partial sums and the text views keep their old values.
                iRate = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemRate());
                iDiscount = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemDiscount());
                iTotalDiscount = iTotalDiscount + (iDiscount * iQty);
                // Rate is the price after discount, so MRP adds the discount back: qty 2, rate
                // "90", discount "10" gives MRP 200, discount 20 and payable 180.
                iMRP = iMRP + ((iRate + iDiscount) * iQty);
                iPayableAmount = iPayableAmount + (iRate * iQty);
            }
            txtCartMRP.setText(String.valueOf(iMRP));
            txtCartDiscount.setText(String.valueOf(iTotalDiscount));
            txtCartPayableAmount.setText(String.valueOf(iPayableAmount));
            // N of 1 gives "(1 Item)", N of 3 gives "(3 Items)", and 0 shows the empty image and
            // Continue Shopping in place of the list and totals.
            if (N == 1)
                lblCart.setText("(" + N + " Item)");
            else if (N > 1)
                lblCart.setText("(" + N + " Items)");
            else {
                lblCart.setText("(Empty)");
                imgemptycart.setVisibility(View.VISIBLE);
                lstCartItems.setVisibility(View.GONE);
                lytMRP.setVisibility(View.GONE);
                cmdContinueShopping.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void GetSettings(final Context context){
        try {
            // The dialog is built on the activity, while the request uses the context passed in.
            dashboardDialog.showProgress(getActivity());
            Map<String, String> parms = new HashMap<>();
            parms.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            GeneralDeclarations.VolleyRequest(context, Config.URL_GET_PAYMENTSETTINGS, parms, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String result) {
                    // A non-empty reply is parsed; an empty one calls GetSettings again, whose
                    // showProgress replaces the dialog still showing.
                    if (!result.equals("")) {
                        try {
                            if (!result.equals("")) {
                                JSONObject reader = new JSONObject(result);
                                JSONArray jsonArray = reader.getJSONArray("result");
                                // Only the first result row is read; an empty array throws, and
                                // the catch still hides the progress dialog.
                                JSONObject obj = jsonArray.getJSONObject(0);
                                // Kept as strings in shared globals; glbMinOrderAmount is parsed
                                // only when Place Order is tapped.
                                GeneralDeclarations.glbMinOrderAmount = obj.getString("MinOrder");
                                GeneralDeclarations.glbUPIID = obj.getString("UPI_ID");
                                GeneralDeclarations.glbUPIName = obj.getString("UPI_Name");
                            }
                            dashboardDialog.hideProgress();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dashboardDialog.hideProgress();
                        }
                    }else
                        GetSettings(context);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_cart, container, false);
        lstCartItems = view.findViewById(R.id.lstCartItems);
        lblCart = view.findViewById(R.id.lblCart);
        txtCartMRP = view.findViewById(R.id.txtCartMRP);
        txtCartDiscount = view.findViewById(R.id.txtCartDiscount);
        txtCartPayableAmount = view.findViewById(R.id.txtCartPayableAmount);
        cmdPlaceOrder = view.findViewById(R.id.cmdPlaceOrder);
        cmdContinueShopping = view.findViewById(R.id.cmdContinueShopping);
        imgemptycart = view.findViewById(R.id.imgemptycart);
        lytMRP = view.findViewById(R.id.lytMRP);
        MainActivity.CurrentFragmentName = "DashboardCart";
        dbCls = new DBCls(getActivity().getApplicationContext());
        // Runs asynchronously; the settings globals change only when the reply arrives, which may
        // come after the user taps Place Order.
        GetSettings(getActivity().getApplicationContext());
        // init runs before FillItems; both read the same shared cart list, and init needs the
        // views found above.
        init();
        FillItems();
        cmdPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the minimum last stored: minimum "200" and payable 180 shows
                // "Minimum Order Should be 200 Rs." and stays on the cart.
                Double DMinOrder=Double.parseDouble(GeneralDeclarations.glbMinOrderAmount);
                if (iPayableAmount<DMinOrder){
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Minimum Order Should be " + GeneralDeclarations.glbMinOrderAmount+" Rs.", Snackbar.LENGTH_LONG).show();
                }else{
                    SQLiteDatabase db = dbCls.getReadableDatabase();
                    // Only the row count matters; the cursor is closed right after counting.
                    Cursor c = db.rawQuery("Select * FROM MyProfile", null);
                    int iProfiles = c.getCount();
                    c.close();
                    // With no MyProfile row the profile screen opens, its arguments carrying
                    // CartOpen true; with any row the payment screen replaces the cart.
                    if (iProfiles == 0) { //No Profile
                        Bundle args = new Bundle();
                        args.putBoolean("CartOpen", true);
                        Fragment fragment = new DashboardProfile();
                        fragment.setArguments(args);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
                    } else {
                        DashboardPayment dashboardPayment=new DashboardPayment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboardPayment).commit();
                    }
                }
            }
        });
        cmdContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue Shopping is visible only for an empty cart and returns to the Dashboard
                // screen.
                Fragment fragment = new Dashboard();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
            }
        });
        return view;
    }
}
