/*
 * Shows the customer's profile from the local MyProfile table and sends edits to the server.
 * onCreateView binds the fields, fills them through GetData and wires the save button. A tap with
 * a non-blank mobile number resets iFailedTries and calls SaveOnline, which posts the three fields
 * and, on a reply other than empty or "Error", replaces the local row with what was sent. Empty
 * replies count as a failed request and are retried until three tries have been made. When the
 * fragment's arguments carry CartOpen as true, any non-empty reply, "Error" included, then swaps
 * in the payment screen.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import customfonts.MyEditText;
import customfonts.MyTextView;

import java.util.HashMap;
import java.util.Map;

public class DashboardProfile extends Fragment {

    MyEditText txtContactName;
    MyEditText txtMobileNumber, txtAddress;
    MyTextView cmdSaveClose;
    DBCls dbCls;
    CardView crdMedicalReports, crdMyAppointments, crdMyProfile, crdReceipts;
    /**
     * Shared singleton dialog: each try of SaveOnline shows it, and each reply path hides it.
     */
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    // Tries of the current save that came back empty
    int iFailedTries = 0;

    /**
     * True only when there is an active network that reports connected, connected-or-connecting
     * and available. A null ConnectivityManager or no active network gives false. It is used only
     * for a warning in onCreateView and does not stop a save.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null &&
                    netInfo.isConnected() &&
                    netInfo.isConnectedOrConnecting() &&
                    netInfo.isAvailable())
                return true;
        }
        return false;

    }

    private void SaveOnline() {
        try {
            dashboardDialog.showProgress(getActivity());
            // Final so the callback stores exactly the values that were posted. Each retry calls
            // SaveOnline again and so re-reads the fields.
            final String SCName, SMobNo, SCAdd;
            SCName = txtContactName.getText().toString();
            SMobNo = txtMobileNumber.getText().toString();
            SCAdd = txtAddress.getText().toString();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            parameters.put("CustomerName", SCName);
            parameters.put("MobileNo", SMobNo);
            parameters.put("Address", SCAdd);
            // The company name and e-mail fields are always posted empty from this screen.
            parameters.put("CompanyName", "");
            parameters.put("EMail", "");
            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_SAVE_CLIENT_PROFILE,
                    parameters, new GeneralDeclarations.VolleyReqCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (!result.equals("")) {
                                try {
                                    if (result.equals("Error")) {
                                        Toast.makeText(getActivity().getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Deleting before inserting keeps at most one row, and
                                        // that row is what GetData reads. The positional insert
                                        // relies on the table having these three columns in this
                                        // order.
                                        dbCls.getWritableDatabase().execSQL("Delete From MyProfile");
                                        dbCls.getWritableDatabase().execSQL("Insert Into MyProfile VALUES(?,?,?)", new Object[]{SCName, SMobNo, SCAdd});
                                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Profile Saved Successfully", Snackbar.LENGTH_LONG).show();
                                    }
                                    // If getArguments() returns null, this line throws; the inner
                                    // catch prints it and the dialog is still hidden below.
                                    if (getArguments().getBoolean("CartOpen")) {
                                        DashboardPayment dashboardPayment = new DashboardPayment();
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboardPayment).commit();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // This sits outside the inner try so the dialog closes even when
                                // the branch above throws. On the empty-result path the retry
                                // shows it again.
                                dashboardDialog.hideProgress();
                            } else if (++iFailedTries < 3) {
                                // Empty response means the request failed; retry, three tries in all
                                SaveOnline();
                            } else {
                                dashboardDialog.hideProgress();
                                // The context comes from a view of this fragment rather than from
                                // getActivity().
                                Toast.makeText(txtContactName.getContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the first row of MyProfile, looking columns up by name. With a saved row the
     * mobile number field is locked, so the stored number can't be edited here. With no row the
     * field stays editable for the first save.
     */
    private void GetData() {
        Cursor cursor = dbCls.getReadableDatabase().rawQuery("Select * from MyProfile", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String SContactName = cursor.getString(cursor.getColumnIndex("ContactName"));
            String SMobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
            String SAddress = cursor.getString(cursor.getColumnIndex("Address"));
            txtContactName.setText(SContactName);
            txtMobileNumber.setText(SMobileNo);
            txtMobileNumber.setEnabled(false);
            txtAddress.setText(SAddress);
        } else {
            txtMobileNumber.setEnabled(true);
        }
        // Closed on both branches; getCount is 0 for an empty table.
        cursor.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard for this fragment's window. getView() is non-null here because
        // onCreateView has already returned the inflated layout.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_profile, container, false);
        dbCls = new DBCls(getActivity().getApplicationContext());
        cmdSaveClose = view.findViewById(R.id.cmdSaveMyProfile);
        txtContactName = view.findViewById(R.id.txtContactName);
        txtMobileNumber = view.findViewById(R.id.txtMobileNumber);
        txtAddress = view.findViewById(R.id.txtAddress);
        // Records this screen's name in the static MainActivity field.
        MainActivity.CurrentFragmentName = "DashboardProfile";

        GetData();

        cmdSaveClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a number made only of spaces counts as blank and no
                // request is sent.
                if (txtMobileNumber.getText().toString().trim().equals("")) {
                    txtMobileNumber.requestFocus();
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Enter Valid Mobile No.", Snackbar.LENGTH_LONG).show();
                } else {
                    // Reset on each tap so every save gets its own three tries; the retries inside
                    // SaveOnline only increment it.
                    iFailedTries = 0;
                    SaveOnline();
                }
            }
        });
        // Only a warning. The screen still loads and saving is still allowed offline, where the
        // empty error replies use up the three tries.
        if (!isNetworkAvailable(getActivity().getApplicationContext())) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Check Internet Connection", Snackbar.LENGTH_LONG).show();
        }
        return view;
    }
}
