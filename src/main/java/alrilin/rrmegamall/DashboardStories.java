/*
 * Loads the story videos from the server and shows each one as an embedded YouTube player in a
 * ListView. onCreateView calls GetStories, which posts the customer number and turns each entry of
 * the "result" array into an entry number, a raw link and an iframe HTML string. These go to
 * VideoViewAdapter, which takes its row count from the fragment's SEntryNo array; its constructor
 * assigns that array. Each row's WebView loads the HTML for its position. Empty replies are
 * retried until three tries have been made, then a toast is shown.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardStories extends Fragment {

    ListView listView;
    protected String JSON_STRING = "";
    String[] SVideoLinks;
    String[] SEntryNo;
    VideoViewAdapter videoViewAdapter;
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    // Tries of the load that came back empty
    int iFailedTries = 0;

    private void GetStories() {
        try {
            // Shown on each try, including retries; each reply path below hides it.
            dashboardDialog.showProgress(getActivity());
            Map<String, String> parameters = new HashMap<>();
            parameters.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
            GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_GET_YOUTUBEVIDEOS,
                    parameters, new GeneralDeclarations.VolleyReqCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Expects {"result":[{"StoryNo":..,"StoryLink":..}]}. A
                                    // missing key throws and discards the whole list, so no rows
                                    // are shown and the progress dialog is hidden.
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    Vector<YouTubeVideosClass> youTubeVideos = new Vector<>();
                                    ArrayList<String> SVideoList = new ArrayList<>();
                                    ArrayList<String> SEntryNoList = new ArrayList<>();
                                    JSONObject c;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        c = jsonArray.getJSONObject(i);
                                        String SEntryNoStr = c.getString("StoryNo");
                                        String SVideoStr = c.getString("StoryLink");
                                        // The link is HTML-escaped before it goes into the src
                                        // attribute, so quotes or angle brackets in it can't end
                                        // the attribute. It is appended to the embed path, so only
                                        // the video id part belongs in StoryLink.
                                        String rawNoPaddingHtml = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(SVideoStr) + "\" frameborder=\"0\" allowfullscreen></iframe>";
                                        youTubeVideos.add(new YouTubeVideosClass(rawNoPaddingHtml));
                                        SVideoList.add(SVideoStr);
                                        SEntryNoList.add(SEntryNoStr);
                                    }
                                    // toArray fills the presized arrays. Both lists grow in the
                                    // same loop as youTubeVideos, so all three have the same
                                    // length, which getCount and getView rely on.
                                    SVideoLinks = new String[SVideoList.size()];
                                    SEntryNo = new String[SEntryNoList.size()];
                                    SEntryNo = SEntryNoList.toArray(SEntryNo);
                                    SVideoLinks = SVideoList.toArray(SVideoLinks);
                                    // The adapter uses the application context only to get its
                                    // layout inflater.
                                    videoViewAdapter = new VideoViewAdapter(getActivity().getApplicationContext(), SEntryNo, youTubeVideos);
                                    listView.setAdapter(videoViewAdapter);
                                    dashboardDialog.hideProgress();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    dashboardDialog.hideProgress();
                                }
                            } else if (++iFailedTries < 3) {
                                // Empty response means the request failed; retry, three tries in all
                                GetStories();
                            } else {
                                dashboardDialog.hideProgress();
                                Toast.makeText(listView.getContext(), "Something Went Wrong. Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_stories, container, false);
        listView = view.findViewById(R.id.lstVideoList);
        MainActivity.CurrentFragmentName = "DashboardStories";
        GetStories();
        return view;
    }

    /**
     * Holds the full iframe HTML string built in GetStories, not a bare address; getView hands it
     * to WebView.loadData.
     */
    public class YouTubeVideosClass {
        String videoUrl;

        public YouTubeVideosClass() {

        }

        public YouTubeVideosClass(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String fileUrl) {
            this.videoUrl = fileUrl;
        }
    }

    /**
     * Adapter over the fragment's SEntryNo array and the list of iframe holders, both indexed by
     * list position.
     */
    protected class VideoViewAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Context context;
        List<YouTubeVideosClass> youtubeVideoList;

        public VideoViewAdapter(Context context, String[] list, List<YouTubeVideosClass> youtubeVideoList) {
            this.context = context;
            // Writes the outer fragment's field, which getCount reads; the adapter keeps no copy
            // of its own.
            SEntryNo = list;
            this.youtubeVideoList = youtubeVideoList;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return SEntryNo.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the story; no story data is reached through
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            WebView vWebview;
        }


        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // A fresh row and WebView are inflated on every call and convertView is ignored. Rows
            // are therefore not recycled, and each row that scrolls into view loads its player
            // again.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.lyt_stories, parent, false);

            holder.vWebview = rowView.findViewById(R.id.videoWebView);
            // JavaScript is turned on because the embedded YouTube player runs on it.
            holder.vWebview.getSettings().setJavaScriptEnabled(true);
            holder.vWebview.loadData(youtubeVideoList.get(position).getVideoUrl(), "text/html", "utf-8");


            return rowView;
        }


    }
}
