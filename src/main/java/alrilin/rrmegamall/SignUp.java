/*
 * Registers a customer by phone number. Reaching ten digits sends an SMS code through Firebase
 * phone authentication, and the code, whether typed, auto-filled or skipped on instant
 * verification, is turned into a credential and signed in. mVerificationId, set when the code is
 * sent, must exist before a typed code can be checked. A successful sign-in reveals the name and
 * address fields and asks the server for an existing profile; if one comes back, it replaces the
 * single local MyProfile row and the app moves to MainActivity. Otherwise the user fills in the
 * form, and sign-up validates it, saves it online, stores it locally and opens the same screen.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import customfonts.MyEditText;
import customfonts.MyTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {

    Animation slide_down, slide_up;
    private static final int REQUEST_PERMISSION_SETTING = 103;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private String JSON_STRING;
    DBCls dbCls;
    MyTextView cmdVerifyOTP, cmdVerifyMobile, cmdReenterMobile;
    RelativeLayout lytOtherDetails;
    MyTextView txtVerified;
    MyEditText txtOTP,txtPMobile, txtPAddress, txtPName;
    MyTextView cmdSignUP,cmdCancelSignup;
    CardView crdOTP,crdMobile,crdName;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    Boolean isDeviceVerified = false;
    private String sMemberNo = "";
    private Boolean iProfileCreated = false;

    /**
     * Shared progress dialog obtained through getInstance; every server call shows it before the
     * request and hides it in the response callback.
     */
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();

    //Firebase authentication instance
    private FirebaseAuth mAuth;
    //verification id sent to the user
    private String mVerificationId;
    // Callback function for Phone Auth
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            //code retrieved automatically from the sms
            String code = phoneAuthCredential.getSmsCode();
            if(code!=null){
                //the text watcher verifies the code once it is shown
                txtOTP.setText(code);
            } else {
                //verified instantly, without an sms code
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }
        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(SignUp.this, e.getMessage(),Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // This id is paired with the typed code in verifyVerificationCode, and until it
            // arrives, typed codes are rejected there.
            mVerificationId = s;
        }
    };

    /**
     * Returns true only when an active network exists and reports itself connected and available;
     * a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.isConnectedOrConnecting()
                    && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Checks run in order and stop at the first failure, setting that field's error and focus.
     * Example: "12345" fails the length check, so name and address are not checked yet. Numbers of
     * ten or more digits pass, and connectivity is checked last, only after all three fields are
     * filled.
     */
    private Boolean Validation()
    {
        Boolean ret = false;
        String MobileNo = txtPMobile.getText().toString();
        if (MobileNo.length() == 0)
        {
            txtPMobile.requestFocus();
            txtPMobile.setError("Please Specify Mobile Number");
            crdMobile.setVisibility(View.VISIBLE);
            return ret;
        }
        else
            if (MobileNo.length() < 10)
            {
                txtPMobile.setError("Enter a valid mobile");
                crdMobile.setVisibility(View.VISIBLE);
                txtPMobile.requestFocus();
                return ret;
            }
            else
                txtPMobile.setError(null);

        String CName = txtPName.getText().toString();
        if (CName.length() == 0)
        {
            txtPName.requestFocus();
            txtPName.setError("Please Specify Your Name");
            return ret;
        }
        else txtPName.setError(null);

        String Address = txtPAddress.getText().toString();
        if (Address.length() == 0)
        {
            txtPAddress.requestFocus();
            txtPAddress.setError("Please Specify Your Address");
            return ret;
        }
        else
            txtPAddress.setError(null);

        boolean wifiConnected = isNetworkAvailable(getApplicationContext());
        if (wifiConnected != true)
        {
            Snackbar.make(findViewById(android.R.id.content), "Please Check Internet Connection", Snackbar.LENGTH_LONG).show();
            return ret;
        }

        ret = true;
        return ret;
    }
    private void GetProfile()
    {
        // The progress dialog is hidden in the callback on every response, including an empty one.
        dashboardDialog.showProgress(SignUp.this);

        String chnMobileNo = txtPMobile.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("glbMainCustomerNo",String.valueOf(GeneralDeclarations.glbMainCustomerNo));
        params.put("MobileNo",chnMobileNo);
        GeneralDeclarations.VolleyRequest(SignUp.this, Config.URL_GET_PROFILE, params, new GeneralDeclarations.VolleyReqCallback() {
            @Override
            public void onSuccess(final String result) {
                if (!result.equals(""))
                {
                    try {
                        if (result.equals("Error")) {
                            Toast.makeText(getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                        } else {

                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // Only the first record is read; an empty array or missing key throws,
                            // and the catch below leaves the user on this screen to fill in the
                            // form.
                            JSONObject retJsonObject = jsonArray.getJSONObject(0);
                            String name = retJsonObject.getString("CustomerName"),
                            address = retJsonObject.getString("Address"),
                            mobile = retJsonObject.getString("MobileNo");

                            // Deleting first keeps MyProfile at one row, inserted as name, mobile,
                            // address in that column order.
                            dbCls.getWritableDatabase().execSQL("Delete From MyProfile");
                            dbCls.getWritableDatabase().execSQL("Insert Into MyProfile VALUES(?,?,?)", new Object[]{name, mobile, address});

                            Intent intent = new Intent(SignUp.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dashboardDialog.hideProgress();
                // Reached also after a successful load, when the activity is already finishing;
                // otherwise it moves the user to the name field.
                txtPName.requestFocus();
            }
        });
    }
    private void SaveOnline()
    {
        try {
            dashboardDialog.showProgress(SignUp.this);
            // The values are captured before the request so the local row stores exactly what was
            // sent, not anything from the response.
            final String SCName = txtPName.getText().toString(),
                    SMobNo = txtPMobile.getText().toString(),
                    SCAdd = txtPAddress.getText().toString();

            /*Saving Records in online DB*/
            Map<String, String> params = new HashMap<>();
            params.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            params.put("CustomerName",SCName);
            params.put("MobileNo",SMobNo);
            params.put("Address",SCAdd);
            // Company name and email are always sent empty from this screen.
            params.put("CompanyName","");
            params.put("EMail","");
            GeneralDeclarations.VolleyRequest(SignUp.this, Config.URL_SAVE_CLIENT_PROFILE, params, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(final String result) {

                    if (!result.equals(""))
                    {
                        try {
                            if (result.equals("Error")){
                                Toast.makeText(getApplicationContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            } else {
                                // Any non-empty response other than "Error" counts as success; the
                                // local profile is rebuilt from the form values, not from the
                                // response body.
                                dbCls.getWritableDatabase().execSQL("Delete From MyProfile");
                                dbCls.getWritableDatabase().execSQL("Insert Into MyProfile VALUES(?,?,?)", new Object[]{SCName, SMobNo, SCAdd});

                                Intent intent = new Intent(SignUp.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                        dashboardDialog.hideProgress();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        dbCls = new DBCls(this);

        txtPMobile = findViewById(R.id.txtMobileNumber);
        txtPAddress = findViewById(R.id.txtAddress);
        txtPName = findViewById(R.id.txtName);
        txtOTP = findViewById(R.id.txtOTP);
        cmdSignUP = findViewById(R.id.cmdSignUP);

        txtVerified = findViewById(R.id.txtVerified);
        cmdVerifyMobile = findViewById(R.id.cmdVerifyMobile);
        cmdVerifyOTP = findViewById(R.id.cmdVerifyOTP);
        cmdReenterMobile = findViewById(R.id.cmdReEnterMobile);
        lytOtherDetails = findViewById(R.id.lytOtherDetails);

        crdMobile = findViewById(R.id.crdMobile);
        crdOTP = findViewById(R.id.crdOTP);
        crdName = findViewById(R.id.crdName);

        // Starting state shows only the mobile card; the OTP card and other details stay hidden
        // until a code is sent and verified.
        crdMobile.setVisibility(View.VISIBLE);
        crdOTP.setVisibility(View.GONE);
        cmdVerifyMobile.setVisibility(View.GONE);
        lytOtherDetails.setVisibility(View.GONE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        txtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String ver = txtOTP.getText().toString().trim();
                // Fires on every edit that leaves exactly six trimmed characters, including the
                // auto-filled code set in onVerificationCompleted; a seventh character does not
                // trigger it.
                if(ver.length() == 6)
                    verifyVerificationCode(ver);
            }
        });
        txtPMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A code is requested each time the trimmed text reaches exactly ten characters,
                // so deleting and retyping a digit sends another request.
                if (txtPMobile.getText().toString().trim().length() == 10) {
                    crdMobile.setVisibility(View.GONE);
                    crdOTP.setVisibility(View.VISIBLE);
                    sendVerificationCode(txtPMobile.getText().toString().trim());
                    txtOTP.requestFocus();
                } else {
                    cmdVerifyMobile.setVisibility(View.GONE);
                }
            }
        });
        cmdVerifyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = txtPMobile.getText().toString().trim();
                // Unlike the text watcher, this accepts numbers longer than ten digits and passes
                // them on unchanged.
                if (mobile.isEmpty() || mobile.length() < 10) {
                    txtPMobile.setError("Enter a valid mobile");
                    txtPMobile.requestFocus();
                    return;
                } else {
                    crdMobile.setVisibility(View.GONE);
                    crdOTP.setVisibility(View.VISIBLE);
                    sendVerificationCode(txtPMobile.getText().toString().trim());
                    txtOTP.requestFocus();
                }
            }
        });
        cmdReenterMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the mobile watcher with length zero, which only hides
                // the verify button; no code is sent.
                txtPMobile.setText("");
                txtPMobile.requestFocus();
                crdMobile.setVisibility(View.VISIBLE);
                crdOTP.setVisibility(View.GONE);
            }
        });
        cmdVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //verifying the code entered manually
                    String code = txtOTP.getText().toString().trim();
                    // Codes shorter than six characters are refused here, while longer ones go to
                    // verification as typed.
                    if (code.isEmpty() || code.length() < 6) {
                        txtOTP.setError("Enter valid code");
                        txtOTP.requestFocus();
                        return;
                    } else {
                        verifyVerificationCode(code);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        cmdSignUP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sign-up goes only through Validation followed by SaveOnline, and SaveOnline
                // moves on only after the server responds.
                Boolean ret = Validation();
                if (ret == false)
                    return;
                SaveOnline();
            }
        });

        //initializing objects
        mAuth = FirebaseAuth.getInstance();
    }

    private void sendVerificationCode(String mobile) {
        // The country code "+91" is prepended, so "1234567890" is sent as "+911234567890"; the
        // request times out after 60 seconds, and callbacks run on the main thread so they can
        // update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);
    }
    private void verifyVerificationCode(String code) {
        //no code has been sent yet, or sending it failed
        if (mVerificationId == null) {
            txtOTP.setError("Code not sent yet");
            return;
        }
        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }
    //Final Method where the verification complete
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity scopes the listener to it, so it is removed when the activity
        // stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //verification successful, show the other details and load the profile
                            Snackbar.make(findViewById(android.R.id.content), "Phone Successfully Verified", Snackbar.LENGTH_LONG).show();
                            txtVerified.setVisibility(View.VISIBLE);
                            cmdVerifyMobile.setVisibility(View.GONE);
                            // The verified number is locked so the profile lookup and later save
                            // use the number that was confirmed.
                            txtPMobile.setEnabled(false);
                            cmdSignUP.setEnabled(true);
                            cmdSignUP.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buttonsquareclick));

                            crdMobile.setVisibility(View.VISIBLE);
                            lytOtherDetails.setVisibility(View.VISIBLE);
                            crdOTP.setVisibility(View.GONE);
                            // For an existing customer this loads the profile and leaves the
                            // screen without the form being submitted.
                            GetProfile();

                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "Something is wrong, we will fix it soon...", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
