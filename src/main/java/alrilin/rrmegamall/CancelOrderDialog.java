/*
 * Shows a dialog that sends an order cancellation to the server with a typed reason, then swaps to
 * a confirmation card. onCreateDialog inflates the layout, shows the cancel card and hides the OK
 * card. Pressing the cancel button calls SaveOnline, which posts the customer number, the order
 * unique number and the reason to the cancel URL. A non-empty reply swaps the cards. Pressing OK
 * reports an empty string through the OnCancelDialogResult callback and dismisses the dialog.
 * setDialogResult must be called before OK is pressed, because that handler calls the stored
 * callback directly.
 */
package alrilin.rrmegamall;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.cardview.widget.CardView;

import customfonts.MyEditText;
import customfonts.MyTextView;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderDialog extends AppCompatDialogFragment {

    CardView crdCancelOrder,crdOK;
    MyTextView cmdCancelOrder,cmdOK;
    MyEditText txtCancelReason;

    DashboardDialog dashboardDialog = DashboardDialog.getInstance();

    /**
     * Returns true only when the connectivity service exists and the active network reports
     * connected, connecting-or-connected and available. No service or no active network gives
     * false.
     */
    public static boolean isConnectionAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager)
                c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    /**
     * The progress indicator is shown before the request and hidden when the reply comes. On an
     * empty reply the cancel card stays and a toast asks to try again.
     */
    private void SaveOnline() {
        try {
            // The progress indicator is shown before the request is built and is hidden in both
            // branches of the reply.
            dashboardDialog.showProgress(getActivity());
            String CancelReason = txtCancelReason.getText().toString();
            Map<String, String> Params = new HashMap<String, String>();
            // Both numbers are read from GeneralDeclarations statics when the button is pressed,
            // so glbCancelOrderUniqueNo must already name the order being cancelled.
            Params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            Params.put("UniqueNo", String.valueOf(GeneralDeclarations.glbCancelOrderUniqueNo));
            Params.put("CancelReason", CancelReason);

            //VolleyRequest is a custom method that makes the server Request
            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_CANCEL_ORDER, Params, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String result) {
                    //When Server successfully returns Data
                    if (!result.equals("")) {
                        try {
                            crdCancelOrder.setVisibility(View.GONE);
                            crdOK.setVisibility(View.VISIBLE);
                            dashboardDialog.hideProgress();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        dashboardDialog.hideProgress();
                        Toast.makeText(crdCancelOrder.getContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }// try
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the view is handed to the builder through setView
        // below.
        View view = inflater.inflate(R.layout.lyt_cancelorder, null);

        crdCancelOrder = view.findViewById(R.id.crdCancelOrder);
        crdOK = view.findViewById(R.id.crdOK);
        cmdCancelOrder = view.findViewById(R.id.cmdCancelOrder);
        cmdOK = view.findViewById(R.id.cmdOk);
        txtCancelReason = view.findViewById(R.id.txtCancelOrderReason);


        // Starting state: the cancel card is visible and the OK card is hidden. A successful
        // SaveOnline reverses this.
        crdCancelOrder.setVisibility(View.VISIBLE);
        crdOK.setVisibility(View.GONE);

        cmdCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveOnline();
            }
        });

        cmdOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelDialogResult.finish("");
                dismiss();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    /**
     * Set by setDialogResult and read only by the OK button handler.
     */
    OnCancelDialogResult onCancelDialogResult;
    public interface OnCancelDialogResult {
        void finish(String result);
    }

    public void setDialogResult(OnCancelDialogResult dialogResult){
        onCancelDialogResult = dialogResult;
    }
}//Dialog
