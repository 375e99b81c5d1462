/*
 * Shows a splash screen with a progress dialog and the app's version name, then after a short
 * delay asks the server for the item groups of the main customer and stores them in the shared
 * group list. When a non-empty reply arrives, the activity opens the main screen if a local
 * profile row exists, or the sign-up screen if not, and closes itself. A static helper reports
 * whether the device has a usable active network.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    /**
     * Returns true only when a connectivity service exists and its active network is present,
     * connected, connected-or-connecting and available; any missing piece yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.isConnectedOrConnecting()
                    && activeNetworkInfo.isAvailable()) {
                isNetworkAvailable = true;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * Delay in milliseconds between showing the splash and starting the group request.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    TextView txtVersionCode;
    /**
     * Shared dialog instance: its progress is shown in onCreate and hidden only after a non-empty
     * group reply has been handled.
     */
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    private void FillGroups() {
        Map<String, String> params = new HashMap<>();
        // The customer number is sent as a string form parameter.
        params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
        GeneralDeclarations.VolleyRequest(getApplicationContext(),
                Config.URL_GET_MASTERITEMGROUPS,
                params, new GeneralDeclarations.VolleyReqCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!result.equals("")) {
                            try {
                                // GroupList is replaced before parsing. If an entry lacks GroupNo
                                // or GroupName, parsing stops there, the list keeps the entries
                                // added so far, and the app opens with them below.
                                GeneralDeclarations.GroupList = new ArrayList<>();
                                GeneralDeclarations.GroupList.clear();
                                JSONObject jObjResult = new JSONObject(result);
                                // The reply must be an object whose "result" array holds objects
                                // with string GroupNo and GroupName, for example
                                // {"result":[{"GroupNo":"1","GroupName":"A"}]}, which adds one
                                // group.
                                JSONArray jsonArray = jObjResult.getJSONArray("result");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    GeneralDeclarations.GroupList.add(new Groups(
                                            object.getString("GroupNo"),
                                            object.getString("GroupName"))
                                    );
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both run on the parsed and the failed path: the splash screen is left
                            // with the groups read.
                            loadmain();
                            // Runs after loadmain has called finish, so the progress is hidden
                            // while the splash is closing.
                            dashboardDialog.hideProgress();
                        } else {
                            // Empty response: request the groups again
                            FillGroups();
                        }
                    }
                });
    }
    public void loadmain() {
        // A stored profile means the user has already signed up
        DBCls dbCls = new DBCls(this);
        // Any row in MyProfile counts; its columns are not read.
        Cursor cursor = dbCls.getReadableDatabase().rawQuery("Select * from MyProfile", null);
        boolean hasProfile = cursor.getCount() > 0;
        cursor.close();
        dbCls.close();
        if (hasProfile) {
        startActivity(new Intent(this, MainActivity.class));
        }else {
            startActivity(new Intent(this, SignUp.class));
        }
        // Closing the splash keeps the back button from returning to it from either next screen.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        try {
            // If any step in this block throws, the catch below skips the rest, so the delayed
            // group request is never scheduled.
            dashboardDialog.showProgress(this);
            txtVersionCode = findViewById(R.id.txtVersionCode);
            // Reading the package info can throw a checked not-found exception, which is why this
            // sits inside the try.
            txtVersionCode.setText("Version : " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);

            // The handler posts to the looper of the creating thread, here the main thread, so the
            // request starts 1500 ms later on the UI thread.
            new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             FillGroups();
                         }
                     }, SPLASH_DISPLAY_LENGTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
