/*
 * Shows the home screen: a grid of product groups and a slider of advertisement images.
 * onCreateView finds the grid and slider first, because FillGroups binds the grid to the shared
 * GeneralDeclarations.GroupList and FillAdvertisements posts the customer number to the
 * advertisements URL and adds one slide per entry in the reply. The view is returned before that
 * reply arrives, and once the activity exists the soft keyboard is hidden.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard extends Fragment {
    /**
     * Found in onCreateView before FillAdvertisements runs, since the reply callback adds the
     * downloaded slides to it.
     */
    SliderLayout advertiseslider;
    private int[] IMAGE = new int[]{R.drawable.slidertea, R.drawable.slider2, R.drawable.slider3};
    /**
     * Rebuilt on each non-empty reply, one Advertises per result entry, in the same order as the
     * slides.
     */
    ArrayList<Advertises> AdvertiseList;
    private GroupGridViewAdapter groupGridViewAdapter;
    private ExpandableHeightGridView gridGroups;

    /**
     * Builds three slides from bundled drawables keyed "1" to "3", each slide's bundle carrying
     * its key under "extra". A HashMap keeps no set order, so the slides need not appear in key
     * order.
     */
    private void FillLocalAdvertisements() {
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("1", R.drawable.s1);
        file_maps.put("2", R.drawable.s2);
        file_maps.put("3", R.drawable.s3);
        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity().getApplicationContext());
            textSliderView.image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    });
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);
            advertiseslider.addSlider(textSliderView);
        }
        advertiseslider.setPresetTransformer(SliderLayout.Transformer.Default);
        advertiseslider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        advertiseslider.setCustomAnimation(new ChildAnimation());
        advertiseslider.setDuration(2000);
    }

    private void FillAdvertisements() {
        Map<String, String> parms = new HashMap<>();
        parms.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
        GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(), Config.URL_GET_ADVERTISEMENTS, parms, new GeneralDeclarations.VolleyReqCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty reply adds no slides and leaves the slider settings untouched.
                if (!result.equals("")) {
                    try {
                        AdvertiseList = new ArrayList<>();
                        AdvertiseList.clear();
                        JSONObject reader = new JSONObject(result);
                        JSONArray jsonArray = reader.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // AdvertiseList.get(i) below is the entry just added, because the list
                            // starts empty on this reply and gains exactly one item per pass.
                            Advertises advertises = new Advertises(obj.getString("EntryNo"));
                            AdvertiseList.add(advertises);
                            TextSliderView slider = new TextSliderView(getActivity().getApplicationContext());
                            // The image URL is the base URL, then EntryNo, then ".png"; EntryNo
                            // "7" gives the base followed by "7.png".
                            slider.image(Config.URL_GET_ADVERTISEMENTSIMG + AdvertiseList.get(i).getEntryNo() + ".png").setScaleType(BaseSliderView.ScaleType.Fit).
                                    setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {

                                        }
                                    });
                            slider.bundle(new Bundle());
                            advertiseslider.addSlider(slider);
                        }
                        // Reached only after every entry parses; a bad entry jumps to the catch,
                        // keeping the slides already added but skipping these settings.
                        advertiseslider.setPresetTransformer(SliderLayout.Transformer.Default);
                        advertiseslider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        advertiseslider.setCustomAnimation(new ChildAnimation());
                        advertiseslider.setDuration(2000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    private void FillGroups() {
        try {
            // Binds to the shared group list as it stands now; an exception is printed and leaves
            // the grid without an adapter.
            groupGridViewAdapter = new GroupGridViewAdapter(getActivity(), GeneralDeclarations.GroupList);
            gridGroups.setExpanded(true);
            gridGroups.setAdapter(groupGridViewAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is the view onCreateView returned, so its window token is available here for
        // hiding the keyboard.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        gridGroups = view.findViewById(R.id.grdGroups);
        advertiseslider = view.findViewById(R.id.advertiseslider);
        // Records this fragment's name in a static field of MainActivity.
        MainActivity.CurrentFragmentName = "Dashboard";
        FillGroups();
        // Returns at once; the slides appear later, from the request callback.
        FillAdvertisements();
        return view;
    }
}
