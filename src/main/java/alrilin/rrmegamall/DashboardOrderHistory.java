/*
 * Shows the customer's orders placed between two chosen dates and lets the customer ask the shop
 * to cancel one through a WhatsApp chat. onCreateView fills both date fields with today and loads
 * at once. The date fields open a picker that writes into whichever field
 * GeneralDeclarations.glbdtpDate holds, and the View button reloads with the picked range. GetData
 * posts the range with the customer and mobile numbers, splits the flat reply rows into order
 * headers and order lines, and passes both lists to OrderItemsListViewAdapter. The adapter's
 * cancel callback picks the lines of one order, and onCancelShare builds the message, starts the
 * chat and reloads the list.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import customfonts.MyTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardOrderHistory extends Fragment {
    MyTextView dtp_StartDate,dtp_EndDate;
    TextView cmdView;
    String FrmDate, ToDate;
    private ListView listview,listviewDetails;
    OrderItemsListViewAdapter orderItemsListViewAdapter;
    ArrayList<OrderItems> orderItems;
    ArrayList<Orders> orders;
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();

    /**
     * The picker is not given the field as an argument; the click handlers set
     * GeneralDeclarations.glbdtpDate to the start or end field just before calling this.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "DatePicker");
    }

    /**
     * Builds a numbered list of the given lines (name, size X quantity, rate = subtotal), then the
     * sum of the subtotals and the contact details from the first MyProfile row. With an empty
     * list no text is built and the chat still opens with an empty message. Any exception, such as
     * a subtotal that is not a number, is printed, and then neither the chat nor the reload
     * happens.
     */
    private void onCancelShare(Context context, ArrayList<OrderItems> orderItems){
        try {
            DBCls dbCls = new DBCls(context);
            int ItemCount = orderItems.size();
            int i = 0;
            String Message = "", ContactName = "", MobileNo = "", Address = "";
            if (ItemCount > 0) {
                Message = "Please Cancel My Order : \n\n";
                String sItemName, sItemRate, sItemSize, sItemQty, sItemSubTotal;
                Double dTotalAmount = 0.0;
                for (i = 0; i < ItemCount; i++) {
                    sItemName = orderItems.get(i).getItemName();
                    sItemRate = orderItems.get(i).getItemRate();
                    sItemSize = orderItems.get(i).getItemSize();
                    sItemQty = orderItems.get(i).getItemQty();
                    sItemSubTotal = orderItems.get(i).getItemSubTotal();
                    // Subtotals are summed as doubles: "50" and "25.5" give "Total Amount : 75.5".
                    dTotalAmount += Double.parseDouble(sItemSubTotal);
                    Message += (i + 1) + ". " + sItemName + "\n\t\t\t" + sItemSize + " X " + sItemQty + "\n\t\t\t" + "Rate : " + sItemRate + "=" + sItemSubTotal + "\n\n";
                }
                Message += "Total Amount : " + dTotalAmount;
                SQLiteDatabase db = dbCls.getReadableDatabase();
                Cursor cusCur = db.rawQuery("Select * FROM MyProfile", null);
                // With no stored profile row, the three contact fields stay empty strings in the
                // message.
                if (cusCur.getCount() > 0) {
                    cusCur.moveToFirst();
                    ContactName = cusCur.getString(cusCur.getColumnIndex("ContactName"));
                    MobileNo = cusCur.getString(cusCur.getColumnIndex("MobileNo"));
                    Address = cusCur.getString(cusCur.getColumnIndex("Address"));
                }
                cusCur.close();
                Message += "\n My Contact Details : \n";
                Message += "Name    : " + ContactName + "\n";
                Message += "Contact : " + MobileNo + "\n";
                Message += "Address : " + Address + "\n";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The phone number is the stored shop contact with +91 in front; Uri.encode escapes
            // the newlines and spaces of the message so it survives in the query string.
            String url = "http://api.whatsapp.com/send?phone=" + "+91" + GeneralDeclarations.glbCompanyWhtsappContact + "&text=" + Uri.encode(Message);
            intent.setData(Uri.parse(url));
            // The caller passes the application context, and starting an activity from a context
            // that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Reloads the list with the range from the last load once the chat has been started.
            GetData();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Posts the range already stored in FrmDate and ToDate, so callers must set both first. In the
     * reply handler, a reply of exactly "Error" shows a toast, an empty reply only hides the
     * dialog, and each path ends by hiding the progress dialog.
     */
    private void GetData() {
        try {
            dashboardDialog.showProgress(getActivity());
            Map<String, String> dataItem = new HashMap<String, String>();
            dataItem.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            dataItem.put("MobileNo", String.valueOf(GeneralDeclarations.glbCustomerMobileNo));
            dataItem.put("DtSrch", "1");
            dataItem.put("FromDate", FrmDate);
            dataItem.put("ToDate", ToDate);
            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_GET_ORDERHISTORY, dataItem, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!result.equals("")) {
                        try {
                            if (result.equals("Error")) {
                                Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG);
                                toast.show();
                                dashboardDialog.hideProgress();
                            } else {
                                String UniqueEntryNo;
                                String EntryNo;
                                String EntryDate;
                                String EntryTime;
                                String TotalAmount;
                                String SrNo;
                                String ItemNo;
                                String ItemName;
                                String Size;
                                String ItemRate;
                                String Qty;
                                String SubTotal;
                                String Cancel;
                                String sUniqueEntryNo = "";
                                String CancelReason;
                                // Both lists are rebuilt on each load, replacing the ones the
                                // previous adapter was given.
                                orders = new ArrayList<Orders>();
                                orders.clear();
                                orderItems = new ArrayList<OrderItems>();
                                orderItems.clear();
                                JSONObject jobj = new JSONObject(result);
                                JSONArray jsonArray = jobj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    UniqueEntryNo = obj.getString("UniqueEntryNo");
                                    EntryNo = obj.getString("EntryNo");
                                    EntryDate = obj.getString("EntryDate");
                                    EntryTime = obj.getString("EntryTime");
                                    TotalAmount = obj.getString("TotalAmount");
                                    SrNo = obj.getString("SrNo");
                                    ItemNo = obj.getString("ItemNo");
                                    ItemName = obj.getString("ItemName");
                                    Size = obj.getString("Size");
                                    ItemRate = obj.getString("ItemRate");
                                    Qty = obj.getString("Qty");
                                    SubTotal = obj.getString("SubTotal");
                                    Cancel = obj.getString("Cancel");
                                    CancelReason = obj.getString("CancelReason");

                                    // One row arrives per order line, and a header is added only
                                    // when UniqueEntryNo differs from the previous row, taking
                                    // date, total and cancel fields from that first row. Rows A,
                                    // A, B give two orders and three lines; rows A, B, A would
                                    // give three orders.
                                    if (!sUniqueEntryNo.equals(UniqueEntryNo)) {
                                        sUniqueEntryNo = UniqueEntryNo;
                                        orders.add(new Orders(UniqueEntryNo, EntryNo, EntryDate, EntryTime, TotalAmount, Cancel, CancelReason));
                                    }
                                    orderItems.add(new OrderItems(UniqueEntryNo, ItemNo, ItemName, Size, ItemRate, Qty, SubTotal));
                                }

                                // The adapter receives every line of every order along with the
                                // headers, and the callback reads the orderItems field when the
                                // click arrives.
                                orderItemsListViewAdapter = new OrderItemsListViewAdapter(getActivity(), orders, orderItems, new OrderItemsListViewAdapter.CancelListner() {
                                    @Override
                                    public void onCancelClick() {
                                        // Only the lines of the order being cancelled
                                        ArrayList<OrderItems> cancelItems = new ArrayList<OrderItems>();
                                        for (OrderItems od : orderItems) {
                                            // Lines are picked by the unique number in
                                            // GeneralDeclarations.glbCancelOrderUniqueNo at click
                                            // time, so that field must already name the order
                                            // being cancelled.
                                            if (od.getUniqueNo().equals(GeneralDeclarations.glbCancelOrderUniqueNo)) {
                                                cancelItems.add(od);
                                            }
                                        }
                                        onCancelShare(getActivity().getApplicationContext(), cancelItems);
                                    }
                                });
                                listview.setAdapter(orderItemsListViewAdapter);
                                dashboardDialog.hideProgress();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dashboardDialog.hideProgress();
                        }
                    } else {
                        dashboardDialog.hideProgress();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dashboardDialog.hideProgress();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager im = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, using the window token of this fragment's view.
        im.hideSoftInputFromWindow(getView().getWindowToken(),0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_dashboard_order_history,container,false);
        listview = rootview.findViewById(R.id.lstOrderHistory);
        dtp_StartDate = rootview.findViewById(R.id.dtpStartDate);
        dtp_EndDate = rootview.findViewById(R.id.dtpEndDate);
        cmdView = rootview.findViewById(R.id.cmdViewData);
        MainActivity.CurrentFragmentName = "DashboardOrderHistory";
        dtp_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the start field the picker's target; the end field handler below does the
                // same for its own field.
                GeneralDeclarations.glbdtpDate = rootview.findViewById(R.id.dtpStartDate);
                showDatePickerDialog(view);
            }
        });

        dtp_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralDeclarations.glbdtpDate = rootview.findViewById(R.id.dtpEndDate);
                showDatePickerDialog(view);
            }
        });

        cmdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The shown text is converted back with ConvertDate before the request; if
                    // reading or converting throws, the exception is swallowed and no request is
                    // sent.
                    FrmDate = dtp_StartDate.getText().toString();
                    ToDate = dtp_EndDate.getText().toString();
                    FrmDate = GeneralDeclarations.ConvertDate(FrmDate);
                    ToDate = GeneralDeclarations.ConvertDate(ToDate);
                    GetData();
                }catch (Exception ex){

                }
            }
        });

        // Both dates start as today, formatted as dd-MMM-yyyy with English month names. They pass
        // through ConvertDate for the request and ConvertDateStr for the shown text, so the first
        // load covers the current day only.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        FrmDate = df.format(c.getTime());
        ToDate = df.format(c.getTime());
        FrmDate = GeneralDeclarations.ConvertDate(FrmDate);
        ToDate = GeneralDeclarations.ConvertDate(ToDate);
        dtp_StartDate.setText(GeneralDeclarations.ConvertDateStr(FrmDate));
        dtp_EndDate.setText(GeneralDeclarations.ConvertDateStr(ToDate));
        // Loads once right away so the list is filled before any button is pressed.
        GetData();
        return rootview;
    }
};
