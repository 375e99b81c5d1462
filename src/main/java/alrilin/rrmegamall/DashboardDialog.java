/*
 * Holds one app-wide progress dialog: getInstance creates the shared object on first use,
 * showProgress builds and shows an indeterminate spinner on a transparent window, and hideProgress
 * dismisses it.
 */
package alrilin.rrmegamall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

public class DashboardDialog {
    public static DashboardDialog dashboardDialog;
    /**
     * Null when no dialog is showing; hideProgress resets it, so a second call does nothing.
     */
    private Dialog mDialog;

    public static DashboardDialog getInstance(){
        if(dashboardDialog==null)
            dashboardDialog=new DashboardDialog();
        return dashboardDialog;
    }
    /**
     * The context must be able to host a window, such as an activity; failures are printed and
     * nothing reaches the caller.
     */
    public void showProgress(Context context){
        try{
            // A dialog still showing is dismissed first, so one hideProgress closes every dialog.
            hideProgress();
            mDialog=new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dashboarddialog);
            ProgressBar progressBar=mDialog.findViewById(R.id.customprgbar);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            mDialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    public void hideProgress(){
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
    }
}
