/*
 * Collects a star rating and comments, posts them for the current customer, and offers links to
 * rate the app or look it up on the web. The submit button resets the try counter and calls
 * SaveFeedBack, which shows the shared progress dialog and posts through
 * GeneralDeclarations.VolleyRequest. Its callback either returns to Dashboard or submits again.
 * Close returns to Dashboard without posting.
 */
package alrilin.rrmegamall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import customfonts.MyEditText;
import customfonts.MyTextView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DashboardFeedBack extends Fragment {
    RatingBar ratingBar;
    MyEditText txtFeedBackComments;
    MyTextView cmdSubMit, cmdClose;
    ImageView imgGooglePlay, imgGoogle, imgJustDial;
    /**
     * Matches this code's Java package name and is used in both store links.
     */
    String GOOGLE_PLAY_PACKAGE = "alrilin.rrmegamall";
    String JUST_DIAL_LINK = "";
    String GOOGLE_LINK = "";
    /**
     * Shared singleton, so the dialog shown here is the one any other screen's hideProgress would
     * close.
     */
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    // Tries of the current submit that came back empty
    int iFailedTries = 0;

    /**
     * Opens a web search for a set query; URLEncoder turns its spaces into '+', and a failure to
     * start a browser is printed.
     */
    private void openGoogleRating() {
        try {
            String search_query = "Example Care Center Springfield"; // replace your place name or query here
            String url = "http://www.google.com/#q=" + URLEncoder.encode(search_query, "UTF-8");
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openGooglePlayRating() {
        // The market: link is tried first; with no app to handle it, the same listing opens as a
        // web URL.
        Uri uri = Uri.parse("market://details?id=" + GOOGLE_PLAY_PACKAGE);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of this app's back stack, while NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + GOOGLE_PLAY_PACKAGE)));

        }
    }
    private void openJustDialRating() {
    }
    /**
     * Posts the rating and comments for the current customer and mobile number. A non-empty reply
     * returns to Dashboard; an empty reply submits again, three tries in all, then asks the user
     * to try again.
     */
    private void SaveFeedBack(){
        try {
            // Each retry calls showProgress again, which replaces the dialog from the previous
            // try.
            dashboardDialog.showProgress(getActivity());
            // getRating returns a float, so four stars is sent as "4.0"; each retry reads the
            // rating and comments from the views again.
            String Rating = String.valueOf(ratingBar.getRating());
            String Comments = txtFeedBackComments.getText().toString();
            Map<String, String> parms = new HashMap<>();
            parms.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            parms.put("CustomerMobileNo", GeneralDeclarations.glbCustomerMobileNo);
            parms.put("Rating", Rating);
            parms.put("FeedbackComments", Comments);
            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_SAVE_FEEDBACK, parms, new GeneralDeclarations.VolleyReqCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!result.equals("")) {
                        try {
                            Dashboard dashboard=new Dashboard();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboard).commit();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // hideProgress sits outside the try, so the dialog closes even if the
                        // fragment replace throws.
                        dashboardDialog.hideProgress();
                    }else if (++iFailedTries < 3) {
                        SaveFeedBack();
                    }else{
                        dashboardDialog.hideProgress();
                        Toast.makeText(ratingBar.getContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                    }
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
        // getView() is the view onCreateView returned, so its window token is available for hiding
        // the keyboard.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_feed_back, container, false);
        ratingBar = view.findViewById(R.id.Rating);
        txtFeedBackComments = view.findViewById(R.id.txtFeedBackComments);
        cmdSubMit = view.findViewById(R.id.cmdSubmitFeedBack);
        cmdClose= view.findViewById(R.id.cmdCloseFeedBack);
        imgGooglePlay = view.findViewById(R.id.googleplayrating);
        imgGoogle = view.findViewById(R.id.googlerating);
        imgJustDial = view.findViewById(R.id.justdialrating);

        // Records this fragment's name in a static field of MainActivity.
        MainActivity.CurrentFragmentName="DashboardFeedBack";
        imgGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGooglePlayRating();
            }
        });
        imgGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoogleRating();
            }
        });
        imgJustDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openJustDialRating();
            }
        });
        cmdSubMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on every tap, so each submit gets its own three tries.
                iFailedTries = 0;
                SaveFeedBack();
            }
        });
        cmdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to Dashboard without posting the rating or comments.
                Fragment fragment = new Dashboard();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
            }
        });
        return view;
    }
}
