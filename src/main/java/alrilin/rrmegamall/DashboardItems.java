/*
 * Lists the items of one group fetched from the server and narrows them as the shopper types. init
 * takes the group number and name from the fragment arguments and also copies them to static
 * MainActivity fields. FillItems then posts the customer number, group number and current search
 * text, and rebuilds the list adapter from the reply. Every text change runs FillItems again, and
 * a reply is shown only if the search box still holds the text it was sent for. The progress
 * dialog is shown only for the load before any typing.
 */
package alrilin.rrmegamall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import customfonts.MyEditText;
import customfonts.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardItems extends Fragment{
    ListView lstItems;
    MyTextView lblItemGroupName;
    MyEditText txtsearch;
    Button cmdDashBoard;
    private GroupItemsListViewAdapter ListViewAdapter;
    private String sGroupNo = "";
    private String sGroupName = "";
    ArrayList<GroupItems> groupItems;
    String searchStr = "";
    ArrayList<CartItems> cartItems;
    DashboardDialog dashboardDialog = DashboardDialog.getInstance();
    /**
     * False until the first text change, then true for the life of this view; FillItems uses it to
     * decide whether to show and hide the progress dialog.
     */
    Boolean iSearch = false;
    FragmentActivity context;
    /**
     * The system recreates the fragment through this constructor, so the dashboard button asks for
     * the current activity rather than the one kept here.
     */
    public DashboardItems(){
    }
    public DashboardItems(FragmentActivity context){
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_dashboard_items, container,false);
        lstItems = rootview.findViewById(R.id.lstItems);
        lblItemGroupName = rootview.findViewById(R.id.lblItemGroupName);
        txtsearch = rootview.findViewById(R.id.txtsearch);
        cmdDashBoard = rootview.findViewById(R.id.cmdDashboard);
        MainActivity.CurrentFragmentName = "DashboardItems";
        init();
        FillItems();
        cmdDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard dashboard = new Dashboard();
                // Replaces this screen with a new Dashboard in the fragment_main container; the
                // transaction is not added to the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboard).commit();
            }
        });
        txtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends a new request with the whole box text, so typing "a" then "b"
                // sends one request for "a" and one for "ab"; the check in the reply handler keeps
                // only the reply that matches the box.
                iSearch = true;
                searchStr = editable.toString();
                FillItems();
            }
        });
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard, using the window token of this fragment's view.
        InputMethodManager im = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getView().getWindowToken(),0);
    }

    private void FillItems(){
        if (iSearch == false) {
            dashboardDialog.showProgress(getActivity());
        }
        // The reply handler compares its searchStr against this map, which ties each reply to the
        // search text it was sent with.
        Map<String, String> dataItem = new HashMap<String, String>();
        dataItem.put("glbMainCustomerNo", String.valueOf(GeneralDeclarations.glbMainCustomerNo));
        dataItem.put("GroupNo", sGroupNo);
        dataItem.put("searchStr", searchStr);
        groupItems = new ArrayList<GroupItems>();
        groupItems.clear();
        // Setting an empty adapter first clears the list at once, so old rows do not stay on
        // screen while the request is out.
        ListViewAdapter = new GroupItemsListViewAdapter(getActivity(),groupItems);
        lstItems.setAdapter(ListViewAdapter);
        GeneralDeclarations.VolleyRequest(getActivity().getApplicationContext(),Config.URL_GET_MASTERITEM,dataItem,new GeneralDeclarations.VolleyReqCallback(){
            @Override
            public void onSuccess(String result) {
                // A reply for an older search text is dropped
                if (!dataItem.get("searchStr").equals(searchStr)) {
                    return;
                }
                if(!result.equals("")) {
                    try {
                        groupItems = new ArrayList<GroupItems>();
                        groupItems.clear();
                        JSONObject jobj = new JSONObject(result);
                        // Expects {"result":[...]}. A missing key in any row throws, the list
                        // stays empty and the progress dialog is hidden.
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String itemNo = obj.getString("ItemNo");
                            String itemName = obj.getString("ItemName");
                            String itemSizeNo = obj.getString("SizeNo");
                            String itemSize = obj.getString("SizeName");
                            String rate = obj.getString("ItemRate");
                            String Discount = obj.getString("Discount");
                            String itemDescription = obj.getString("Description");
                            groupItems.add(new GroupItems(itemNo,itemName,itemSizeNo,itemSize,rate,Discount,itemDescription));
                        }
                        ListViewAdapter = new GroupItemsListViewAdapter(getActivity(), groupItems);
                        lstItems.setAdapter(ListViewAdapter);
                        // Only the load before any typing showed the dialog, so only that load
                        // hides it here; the parse-failure and empty-reply paths hide it
                        // unconditionally.
                        if (iSearch == false) {
                            dashboardDialog.hideProgress();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        dashboardDialog.hideProgress();
                    }
                }  else{
                    dashboardDialog.hideProgress();
                }
            }
        });
    }

    /**
     * Reads GroupNo and GroupName from the arguments and resets iSearch, so each new view shows
     * the progress dialog for its first load. A missing bundle throws and is printed, and the
     * group number keeps its empty default, which FillItems then sends.
     */
    private void init(){
       try{
           iSearch = false;
           Bundle bundle = this.getArguments();
           sGroupNo = bundle.getString("GroupNo");
           sGroupName = bundle.getString("GroupName");
           MainActivity.strGroupNo = sGroupNo;
           MainActivity.strGroupName = sGroupName;
           lblItemGroupName.setText(sGroupName);
       }
       catch (Exception ex){
           ex.printStackTrace();
       }
    }

}
