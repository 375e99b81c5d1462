/*
 * Holds the app-wide static state and helpers that the screens share: the customer number sent
 * with requests, company details, cart contents and the cart menu item, and the date label that
 * DatePickerFragment fills. VolleyRequest is the one path to the server. It posts a form map on a
 * lazily created shared queue and passes the body to a VolleyReqCallback, or "" on any error,
 * which is why callers treat an empty reply as failure. The date helpers convert between
 * "yyyy-MM-dd", "dd-MMM-yyyy" with English month abbreviations, and 12-hour time text.
 */
package alrilin.rrmegamall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import customfonts.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralDeclarations {

    /**
     * Posted as the glbMainCustomerNo form field by every request built in these files.
     */
    public static int glbMainCustomerNo = 9;
    public static String glbPayRemarks;
    public static String glbCompanyName,glbCompanyContactName,glbCompanyMobile,glbCompanyMail,glbCompanyAddress,glbCompanyWhtsappContact,glbCompanyEmMobile,glbCompanyWebsite,glbUPIID,glbUPIName,glbCancelOrderUniqueNo,glbMinOrderAmount;
    public static Activity glbActToFinish;
    public static String glbCustomerMobileNo="";
    public static String glbCustomerName="";
    /**
     * Label that DatePickerFragment writes the picked date into as dd-MMM-yyyy. It has to be set
     * before that dialog reports a date.
     */
    public static MyTextView glbdtpDate;
    public static MenuItem itemCart;
    public static ArrayList<CartItems> cartItems = new ArrayList<>();
    public static ArrayList<Groups> GroupList = new ArrayList<>();
    public static   String VolleyReturnResponse ;
    // One queue, with its dispatcher threads, serves every request
    static RequestQueue requestQueue;

    /**
     * Puts the size of cartItems on the cart icon's badge.
     */
    public  static void RefreshCart(Context context){
        try {
            setBadgeCount(context, String.valueOf(cartItems.size()));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void setBadgeCount(Context context, String count) {
        try{
            // itemCart must be set, and its icon must be a LayerDrawable with an ic_badge layer.
            // Otherwise the cast or the lookup throws, and the catch only prints it.
            LayerDrawable icon = (LayerDrawable) itemCart.getIcon();

            // Reuse the existing badge layer if present
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
            CartBadge badge;
            if (reuse != null && reuse instanceof CartBadge) {
                badge = (CartBadge) reuse;
            } else {
                badge = new CartBadge(context);
            }

            badge.setCount(count);
            // mutate() keeps the badge change from reaching other drawables that share this icon's
            // state.
            icon.mutate();

            icon.setDrawableByLayerId(R.id.ic_badge, badge);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the fragment's root view, so the fragment
     * must already have a view.
     */
    public static void closeKeyboardFromFragment(Activity context, Fragment fragment) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        IBinder i = fragment.getView().getRootView().getWindowToken();
        if (i == null) {
            i = fragment.getView().getRootView().getWindowToken();
        }
        imm.hideSoftInputFromWindow(i, 0);
    }

    /**
     * Maps an English three-letter month abbreviation to 1–12 by exact, case-sensitive match.
     * Anything else gives 0, because indexOf returns -1. For example, "Sep" gives 9.
     */
    public static int GetMonthVal(String month){
        ArrayList<String> alist = new ArrayList<String>();
        alist.add(0,"Jan");
        alist.add(1, "Feb");
        alist.add(2, "Mar");
        alist.add(3, "Apr");
        alist.add(4, "May");
        alist.add(5,"Jun");
        alist.add(6,"Jul");
        alist.add(7,"Aug");
        alist.add(8,"Sep");
        alist.add(9,"Oct");
        alist.add(10,"Nov");
        alist.add(11,"Dec");
        return (alist.indexOf(month))+1;
    }

    /**
     * Inverse of GetMonthVal for 1–12; for example, 4 gives "Apr". A value outside that range
     * throws IndexOutOfBoundsException.
     */
    public static String GetMonthStr(int month){
        ArrayList<String> alist = new ArrayList<String>();
        alist.add(0,"Jan");
        alist.add(1, "Feb");
        alist.add(2, "Mar");
        alist.add(3, "Apr");
        alist.add(4, "May");
        alist.add(5,"Jun");
        alist.add(6,"Jul");
        alist.add(7,"Aug");
        alist.add(8,"Sep");
        alist.add(9,"Oct");
        alist.add(10,"Nov");
        alist.add(11,"Dec");
        return (alist.get(month-1));
    }

    /**
     * Expects "hh:mm AM" or "hh:mm PM" with a two-digit hour, and anything shorter than 8
     * characters throws. For example, "03:15 PM" gives "15:15", "03:15 AM" gives "03:15" and
     * "12:15 AM" gives "00:15".
     */
    public static String ConvertTimeStr(String Time){
        String Hour,Minutes;
        Hour=Time.substring(0,2);
        Minutes=Time.substring(3,5);
        int intValue=Integer.parseInt(Hour);
        // The hour is shifted by 12 before AM or PM is known. Only the PM branch uses the shifted
        // value, so an AM hour other than 12 keeps its original two-digit text.
        if (intValue!=12){
            intValue=intValue+12;
        }
        // Characters 6 and 7 hold the meridiem, so exactly one separator must follow the minutes.
        if (Time.substring(6,8).equals("PM")){
            if (intValue>12){
                Hour=String.valueOf(intValue);
            }
        } else if (intValue==12){
            Hour="00";
        }
        return (Hour+":"+Minutes);
    }

    /**
     * Turns text that begins "yyyy-MM-dd" into "dd-MMM-yyyy" by fixed positions, so anything after
     * the tenth character is dropped. For example, month "04" becomes "Apr".
     */
    public static String ConvertDateStr(String Date){
        String Year,Day,MonthStr;
        Year=Date.substring(0,4);
        int Month=Integer.parseInt(Date.substring(5,7));
        Day=Date.substring(8,10);
        MonthStr=GetMonthStr(Month);
        return (Day+"-"+MonthStr+"-"+Year);
    }

    /**
     * Reverse of ConvertDateStr: reads "dd-MMM-yyyy" by fixed positions and builds "yyyy-MM-dd",
     * padding the month to two digits, so "Sep" becomes "09". An unknown abbreviation becomes
     * "00".
     */
    public static String ConvertDate(String Date){
        String Year,Month,day;
        day=Date.substring(0,2);
        Month=Date.substring(3,6);
        Year=Date.substring(7,11);
        int intValue=GetMonthVal(Month);
        if (intValue<10){
            Month="0" + intValue;
        }else{
            Month=String.valueOf(intValue);
        }
        return Year+"-"+Month+"-"+day;
    }

    /**
     * Fills the company fields from the first object of the server's "result" array, with one try
     * only; an empty reply leaves the fields as they were. The fields are set in order, so a
     * missing key stops the run there: earlier fields are updated and later ones keep their old
     * values.
     */
    public static void GetCompanyInfo(final Context context) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            GeneralDeclarations.VolleyRequest(context, Config.URL_GET_CONTACT,
                    parameters, new VolleyReqCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (!result.equals("")) {
                                try {
                                    if (!result.equals("")) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        // An empty array throws here, before any field changes.
                                        JSONObject c = jsonArray.getJSONObject(0);

                                        glbCompanyName = c.getString("CompanyName");
                                        glbCompanyContactName = c.getString("ContactName");
                                        glbCompanyMobile = c.getString("Mobile");
                                        glbCompanyMail = c.getString("Mail");
                                        glbCompanyAddress = c.getString("Address");
                                        glbCompanyWhtsappContact = c.getString("Whtsapp");
                                        glbCompanyEmMobile = c.getString("EmMobile");
                                        glbCompanyWebsite = c.getString("Website");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Errors are reported to the callback as an empty response
    public static void VolleyRequest(final Context context, final String url, final Map<String, String> ReqParams, final VolleyReqCallback volleyReqCallback) {
        try {
            // Sends a POST with the caller's map as form fields on the one shared RequestQueue. A
            // genuinely empty body is indistinguishable from an error.
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Volley delivers both listeners on the main thread, so callbacks can update
                    // views directly.
                    volleyReqCallback.onSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    volleyReqCallback.onSuccess("");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The caller's map is posted as it is.
                    return ReqParams;
                }
            };
            VolleyReturnResponse="";
            // Created once, from the application context, so the queue doesn't keep the first
            // caller's activity alive.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-method callback. It is called for failures too, with an empty string.
     */
    public interface VolleyReqCallback {
        void onSuccess(String result);
    }

}
