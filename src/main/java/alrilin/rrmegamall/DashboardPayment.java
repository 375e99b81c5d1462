package alrilin.rrmegamall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import customfonts.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Fragment for the payment step; it reads and finally clears the shared cart list held in
 * GeneralDeclarations.cartItems.
 */
public class DashboardPayment extends Fragment {

    /**
     * Four selectable payment tiles; the selected one gets the green border and the other three
     * are reset to the plain rect background.
     */
    ImageView imgPhonePe, imgGooglePay, imgBHIM, imgCashOnDelivery;
    TextView txtCartMRP, txtCartDiscount, txtCartPayableAmount;
    MyTextView cmdConfirmPayment;

    /**
     * Cart totals filled in by init; iPayableAmount is the amount sent in the UPI link, the
     * receipt and the order request.
     */
    Double iMRP = 0.00, iTotalDiscount = 0.00, iDiscount = 0.00, iPayableAmount = 0.00;

    /**
     * Package names used to target a single UPI app, plus the "cod" marker for cash on delivery;
     * SELCTED_PAYMENT_PACKAGE stays "" until a tile is tapped, and "" sends Confirm down the UPI
     * path with no app forced.
     */
    String
            GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user",
            PHONEPE_PACKAGE_NAME = "com.phonepe.app",
            BHIM_PACKAGE_NAME = "com.fss.unbipsp",
            CASHONDELIVERY = "cod", SELCTED_PAYMENT_PACKAGE = "";

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to
     * recognise the UPI reply.
     */
    final int UPI_PAYMENT = 111;
    public String ReceiptNo = "";
    protected String transacAmount = "";

    /**
     * Staging fields for one order line; GetUniqueOrderNo overwrites them for each cart row just
     * before it calls SaveOrderitems, which copies them into its request map.
     */
    int curSrNo = 0;
    String glbCurrentUniqueOrderNo = "";
    int iItemNo = 0;
    String st_itemname = "";
    String st_size = "";
    String st_itemrate = "";
    String st_qty = "";
    String st_subtotal = "";
    /**
     * Cart row count captured by init; GetUniqueOrderNo loops up to this value, not up to the
     * cart's size at that moment.
     */
    int iTotalRows = 0;


    public DashboardPayment() {
        // Required empty public constructor
    }

    // region Local Variables
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    // endregion

    private void init() {
        // Recomputes every total from zero so that re-entering the screen does not add onto old
        // values.
        try {

            // cartItems must already hold the rows to pay for; an empty cart leaves all three
            // totals at 0.0.
            iTotalRows = GeneralDeclarations.cartItems.size();
            Double iTotalAmtPerItem = 0.00;

            iDiscount = 0.00;
            iTotalDiscount = 0.00;
            iMRP = 0.00;
            iPayableAmount = 0.00;

            // Each item's rate is treated as the price after discount, so MRP is rebuilt as rate
            // plus discount. Example: rate 90, discount 10, qty 2 gives discount 20, MRP 200 and
            // payable 180.
            for (int i = 0; i < iTotalRows; i++) {
                int iItemQty = GeneralDeclarations.cartItems.get(i).getItemQty();
                Double iItemRate = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemRate());
                // Per-unit discount of the current row; after the loop it still holds the last
                // row's value.
                iDiscount = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemDiscount());

                iTotalDiscount = iTotalDiscount + (iDiscount * iItemQty);
                iMRP = iMRP + ((iItemRate + iDiscount) * iItemQty);
                iPayableAmount = iPayableAmount + (iItemRate * iItemQty);
            }

            // String.valueOf on a Double always shows at least one decimal, so 180 displays as
            // "180.0".
            txtCartMRP.setText(String.valueOf(iMRP));
            txtCartDiscount.setText(String.valueOf(iTotalDiscount));
            txtCartPayableAmount.setText(String.valueOf(iPayableAmount));

        } catch (Exception ex) {
            // A rate or discount that is not numeric throws NumberFormatException, which lands
            // here, so the loop stops early and the labels are not updated.
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the active network reports connected, connected-or-connecting and
     * available; no ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a UPI deep link for the payable amount and hands it to a chooser; the reply comes
     * back through onActivityResult with UPI_PAYMENT.
     */
    private void PayUPI() {
        // nextInt(1001) + 1000 yields 1000 to 2000, always four digits, so each joined ID below is
        // eight digits, for example 1234 and 1999 give "12341999".
        int tid1 = (new Random()).nextInt(1001) + 1000;
        int tid2 = (new Random()).nextInt(1001) + 1000;
        int trn1 = (new Random()).nextInt(1001) + 1000;
        int trn2 = (new Random()).nextInt(1001) + 1000;

        String transactionID = String.valueOf(tid1) + String.valueOf(tid2);
        String transactionRefId = String.valueOf(trn1) + String.valueOf(trn2);

        // Standard UPI pay parameters: payee address, payee name, transaction ID, reference, note,
        // amount and currency; the amount is formatted with Locale.ENGLISH and two decimals, so
        // 180.0 is sent as "180.00" whatever the device locale's decimal separator.
        Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", GeneralDeclarations.glbUPIID)
                .appendQueryParameter("pn", GeneralDeclarations.glbUPIName).appendQueryParameter("tid", transactionID)
                .appendQueryParameter("tr", transactionRefId).appendQueryParameter("tn", GeneralDeclarations.glbPayRemarks)
                .appendQueryParameter("am", String.format(Locale.ENGLISH, "%.2f", iPayableAmount)).appendQueryParameter("cu", "INR")
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // With no app chosen, the chooser offers every UPI app
        if (!SELCTED_PAYMENT_PACKAGE.equals("")) {
            intent.setPackage(SELCTED_PAYMENT_PACKAGE);
        }

        Intent chooser = Intent.createChooser(intent, "Pay with");

        // The chooser itself always resolves; the chosen app's intent tells whether it is installed
        if (null != intent.resolveActivity(getActivity().getPackageManager())) {
            // Result code UPI_PAYMENT routes the payment app's reply to upiPaymentDataOperation
            // via onActivityResult.
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            // No payment activity will return a result on this path, so the progress dialog must
            // be closed here.
            dashboardDialog.hideProgress();

            // Selected payment app is not installed: open its store page
            Uri uri1 = Uri.parse("market://details?id=" + SELCTED_PAYMENT_PACKAGE);
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
            // The store page opens in its own task and is kept out of the back history, so
            // returning leaves the user on this screen.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                // The market: scheme needs an installed store app; without one
                // ActivityNotFoundException falls through to the web store page.
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SELCTED_PAYMENT_PACKAGE));
                startActivity(intent2);
            }
        }

    }

    /**
     * Posts the paid amount and customer details to the receipt endpoint; only a non-empty reply
     * other than "Error" continues the order by calling GetUniqueOrderNo.
     */
    private void SaveReceipt() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            params.put("Customer_Mobile", String.valueOf(GeneralDeclarations.glbCustomerMobileNo));
            params.put("Customer_Name", String.valueOf(GeneralDeclarations.glbCustomerName));
            params.put("Payment_Remarks", String.valueOf(GeneralDeclarations.glbPayRemarks));
            // iPayableAmount is sent as its Double string form, for example "180.0".
            params.put("Charges", String.valueOf(iPayableAmount));

            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_SAVE_RECEIPT, params, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String Response) {
                    // An empty reply ends the flow quietly: the progress is hidden and no order is
                    // created.
                    if (!Response.equals("")) {
                        try {
                            // The comparison is case-sensitive, so only the exact text "Error"
                            // counts as a failure here.
                            if (Response.equals("Error")) {
                                dashboardDialog.hideProgress();
                                Toast.makeText(getActivity().getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            } else {
                                GetUniqueOrderNo();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        dashboardDialog.hideProgress();
                    }
                }
            });

        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    /**
     * Parses the UPI reply string, a list of key=value pairs joined by '&', and decides between
     * success, cancel and failure; only data.get(0) is read.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        // When offline it neither parses nor saves anything and reports the connection problem
        // instead.
        if (isConnectionAvailable(getActivity().getApplicationContext())) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            // A null reply (no "response" extra) becomes "discard", which has no '=' and so is
            // treated as a cancel below.
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            // Example: "txnId=1&Status=SUCCESS&txnRef=AB12" sets status to "success" and
            // approvalRefNo to "AB12"; "nothing" is one token without '=' and marks the payment
            // cancelled.
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                if (equalStr.length >= 2) {
                    // Keys are matched without regard to case, and the status value is lowercased,
                    // so "SUCCESS" and "Success" both match "success".
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                } else {
                    // Any token without '=' marks a cancel, but a success status is checked first
                    // and still wins when both occur.
                    paymentCancel = "Payment cancelled by user.";
                }
            }

            // Only success continues to SaveReceipt; the other two branches close the progress
            // dialog because the flow ends there.
            if (status.equals("success")) {
                Toast.makeText(getActivity().getApplicationContext(), "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
                SaveReceipt();
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                dashboardDialog.hideProgress();
                Toast.makeText(getActivity().getApplicationContext(), "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            } else {
                dashboardDialog.hideProgress();
                Toast.makeText(getActivity().getApplicationContext(), "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {
            Log.e("UPI", "Internet issue: ");
            dashboardDialog.hideProgress();
            Toast.makeText(getActivity().getApplicationContext(), "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Feeds the UPI reply into upiPaymentDataOperation; other request codes are ignored after the
     * super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("main ", "response " + resultCode);
        switch (requestCode) {
            case UPI_PAYMENT:
                // Only RESULT_OK with data passes the app's "response" extra on; every other
                // outcome sends "nothing", which upiPaymentDataOperation reports as a user cancel.
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        String response = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + response);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(response);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.e("UPI", "onActivityResult: " + "Return data is null"); //when user simply back without payment
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.e("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Last order step: builds a text summary of the cart and the saved profile, opens a send link
     * for the company contact number, then empties the cart and shows Dashboard.
     */
    private void onShareClick(Context context) {
        try {
            // Progress is hidden first, because a failure below lands in the catch, which does not
            // hide it.
            dashboardDialog.hideProgress();
            DBCls dbCls = new DBCls(context);

            int iTotalItems = GeneralDeclarations.cartItems.size();
            String txt = "";
            // With an empty cart no summary is built and the link is sent with empty text.
            if (iTotalItems > 0) {
                //Declaring Variables
                String message = "My Order is : " + "\n\n";

                Double iTotalAmtPerItem = 0.00, iTotalOrderAmount = 0.00;

                for (int i = 0; i < iTotalItems; i++) {
                    int _quantity = GeneralDeclarations.cartItems.get(i).getItemQty();
                    Double _itemRate = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemRate());
                    Double _itemDiscount = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemDiscount());

                    // Line total is quantity times rate. Example: qty 2 at rate "90" gives 180.0
                    // and the line "1. name\nsize X 2\nRate : 90=180.0".
                    iTotalAmtPerItem = (_quantity * _itemRate);
                    iTotalOrderAmount = iTotalOrderAmount + iTotalAmtPerItem;

                    message = message + (i + 1) + ". " + GeneralDeclarations.cartItems.get(i).getItemName() + "\n" +
                            GeneralDeclarations.cartItems.get(i).getItemSize() + " X " + GeneralDeclarations.cartItems.get(i).getItemQty() + "\nRate : "
                            + GeneralDeclarations.cartItems.get(i).getItemRate() + "=" + iTotalAmtPerItem + "\n\n";
                }

                message = message + "Total Amount : " + iTotalOrderAmount;

                //Getting My details
                String myname = "", mymobile = "", myAddress = "";
                SQLiteDatabase db = dbCls.getReadableDatabase();
                // Only the first MyProfile row is read; with no rows, name, mobile and address
                // stay empty.
                Cursor profileCursor = db.rawQuery("Select * FROM MyProfile", null);
                if (profileCursor.getCount() > 0) {
                    profileCursor.moveToFirst();
                    myname = profileCursor.getString(profileCursor.getColumnIndex("ContactName"));
                    mymobile = profileCursor.getString(profileCursor.getColumnIndex("MobileNo"));
                    myAddress = profileCursor.getString(profileCursor.getColumnIndex("Address"));
                }
                profileCursor.close();
                // Cursor and helper are closed before the intent is launched, so the database is
                // not held open across leaving the app.
                dbCls.close();

                message = message + "\n My Contact Details : " + "\n";
                message = message + "Name    : " + myname + "\n";
                message = message + "Contact : " + mymobile + "\n";
                message = message + "Address : " + myAddress + "\n";

                txt = message;
            }

            // The message is URL-encoded, so a '#' or '&' in it does not cut it short
            String url = "http://api.whatsapp.com/send?phone=+91" + GeneralDeclarations.glbCompanyWhtsappContact + "&text=" + Uri.encode(txt);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // The context passed in is the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            // The cart is cleared and the badge reset only after the send intent has started, so a
            // failure while building the message or launching keeps the cart.
            GeneralDeclarations.cartItems.clear();
            GeneralDeclarations.setBadgeCount(context, "0");
            Dashboard dashboard = new Dashboard();
            // Replaces this fragment in fragment_main with a new Dashboard, ending the checkout.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboard).commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts one order line built from the staging fields together with the current order number;
     * its request map is filled at call time, so the next loop pass in GetUniqueOrderNo can
     * overwrite the fields.
     */
    private void SaveOrderitems() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uniqueno", glbCurrentUniqueOrderNo);
            params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            // curSrNo is the 1-based line number inside the order, counted up by GetUniqueOrderNo.
            params.put("SrNo", String.valueOf(curSrNo));
            params.put("ItemNo", String.valueOf(iItemNo));
            params.put("ItemName", st_itemname);
            params.put("Size", st_size);
            params.put("ItemRate", st_itemrate);
            params.put("Qty", st_qty);
            params.put("SubTotal", st_subtotal);

            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_SAVE_ORDER_ITEMS, params, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String Response) {
                    if (!Response.equals("")) {
                        try {
                            // An "Error" reply only shows a toast; it does not stop the other
                            // lines or the final sharing step.
                            if (Response.equals("Error")) {
                                Toast.makeText(getActivity().getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    /**
     * Creates the order on the server with the payable total; a reply other than empty or "ERROR"
     * is taken as the new order number and drives saving each line.
     */
    private void GetUniqueOrderNo() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            params.put("MobileNo", String.valueOf(GeneralDeclarations.glbCustomerMobileNo));
            params.put("TotalAmount", String.valueOf(iPayableAmount));

            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_SAVE_ORDER, params, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String Response) {
                    if (!Response.equals("")) {
                        try {
                            // This check is for upper-case "ERROR", unlike the "Error" checks in
                            // SaveReceipt and SaveOrderitems.
                            if (Response.equals("ERROR")) {
                                dashboardDialog.hideProgress();
                                Toast.makeText(getActivity().getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            } else {

                                // Line numbering restarts at zero for each new order, so the first
                                // line is sent as SrNo 1.
                                curSrNo = 0;
                                glbCurrentUniqueOrderNo = Response;

                                Double iTotalAmtPerItem = 0.00, iTotalOrderAmount = 0.00;

                                for (int i = 0; i < iTotalRows; i++) {
                                    curSrNo = curSrNo + 1;
                                    // Item number is parsed as an int, so a non-numeric item
                                    // number throws and the catch ends the loop before
                                    // onShareClick.
                                    iItemNo = Integer.parseInt(GeneralDeclarations.cartItems.get(i).getItemNo());
                                    st_itemname = GeneralDeclarations.cartItems.get(i).getItemName();
                                    st_size = GeneralDeclarations.cartItems.get(i).getItemSize();
                                    int _quantity = GeneralDeclarations.cartItems.get(i).getItemQty();
                                    Double _itemRate = Double.parseDouble(GeneralDeclarations.cartItems.get(i).getItemRate());

                                    // Example: qty 3 at rate 50.0 gives SubTotal "150.0" and
                                    // ItemRate "50.0", since both are sent as Double strings.
                                    iTotalAmtPerItem = (_quantity * _itemRate);

                                    st_itemrate = String.valueOf(_itemRate);
                                    st_qty = String.valueOf(_quantity);

                                    st_subtotal = String.valueOf(iTotalAmtPerItem);
                                    SaveOrderitems();
                                }

                                // Runs after every line request has been made, passing the
                                // application context, which is why onShareClick adds
                                // FLAG_ACTIVITY_NEW_TASK.
                                onShareClick(getActivity().getApplicationContext());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // An empty reply stops the order without a message, only closing the
                        // progress dialog.
                        dashboardDialog.hideProgress();
                    }
                }
            });

        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }


    /**
     * Hides the soft keyboard left open by the previous screen, using this fragment's window
     * token.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Binds the views, sets every tile unselected, computes totals and wires the five click
     * handlers; init must run after the text views are found because it writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_payment, container, false);

        // region initialize controls
        imgPhonePe = view.findViewById(R.id.imgPhonePe);
        // Layout ids must exist in fragment_dashboard_payment, or the later calls on these views
        // fail.
        imgGooglePay = view.findViewById(R.id.imgGooglePay);
        imgBHIM = view.findViewById(R.id.imgBHIM);
        imgCashOnDelivery = view.findViewById(R.id.imgCashOnDelivery);
        txtCartMRP = view.findViewById(R.id.txtCartMRP);
        txtCartDiscount = view.findViewById(R.id.txtCartDiscount);
        txtCartPayableAmount = view.findViewById(R.id.txtCartPayableAmount);
        cmdConfirmPayment = view.findViewById(R.id.cmdConfirmPayment);
        // endregion

        MainActivity.CurrentFragmentName = "DashboardPayment";

        // Every tile starts with the plain rect background, matching the empty selection in
        // SELCTED_PAYMENT_PACKAGE.
        imgPhonePe.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
        imgGooglePay.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
        imgBHIM.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
        imgCashOnDelivery.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));

        //Initialize Global Variables
        init();

        // Each tile handler sets the chosen package and gives only that tile the green border, so
        // one tile at a time appears selected.
        imgPhonePe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELCTED_PAYMENT_PACKAGE = PHONEPE_PACKAGE_NAME;
                imgPhonePe.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.greenborder));
                imgGooglePay.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgBHIM.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgCashOnDelivery.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
            }
        });

        imgGooglePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELCTED_PAYMENT_PACKAGE = GOOGLE_PAY_PACKAGE_NAME;
                imgGooglePay.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.greenborder));
                imgPhonePe.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgBHIM.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgCashOnDelivery.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
            }
        });

        imgBHIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SELCTED_PAYMENT_PACKAGE = BHIM_PACKAGE_NAME;
                imgBHIM.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.greenborder));
                imgGooglePay.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgPhonePe.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgCashOnDelivery.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
            }
        });

        imgCashOnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cash on delivery stores the "cod" marker instead of a package name; Confirm
                // checks for it.
                SELCTED_PAYMENT_PACKAGE = CASHONDELIVERY;
                imgCashOnDelivery.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.greenborder));
                imgGooglePay.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgBHIM.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
                imgPhonePe.setBackground(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.rect));
            }
        });

        // Shows progress, then takes the cash path straight to order creation or the UPI path
        // through PayUPI; each path hides the progress when it stops or finishes.
        cmdConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashboardDialog.showProgress(getActivity());
                // Any value other than "cod", including the initial "", goes to PayUPI.
                if(SELCTED_PAYMENT_PACKAGE.equals(CASHONDELIVERY)){
                    GetUniqueOrderNo();
                }
                else{
                    PayUPI();
                }
            }
        });

        return view;

    }


}
