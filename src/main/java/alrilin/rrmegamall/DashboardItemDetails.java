/*
 * Shows one catalogue item and lets the shopper put it in the shared cart and change its quantity
 * there. The item arrives as a serialized GroupItems in the fragment arguments, and onCreateView
 * reads it, binds the views, calls init to fill them, then wires three buttons. init and every
 * handler find the cart line in GeneralDeclarations.cartItems by matching both item number and
 * size number, so the same item in another size is a separate line. Each cart change is followed
 * by GeneralDeclarations.RefreshCart. The add button shows while the item is out of the cart and
 * the quantity stepper while it is in.
 */
package alrilin.rrmegamall;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class DashboardItemDetails extends Fragment {
    ImageView imgItem;
    TextView itemNo,itemName,itemSizeNo,itemSize,itemRate,itemDiscount,itemDiscountPlus,lblitemDiscountPlus,txtItemQty;
    TextView cmdPlusQty,cmdMinusQty,txtDescription;
    LinearLayout cmddefaultAdd,lytAddQty,lytDiscount;
    GroupItems groupItems;
    String sItemNo = "";
    DBCls dbCls;

    /**
     * The system recreates the fragment through this constructor, from the arguments below.
     */
    public DashboardItemDetails(){
    }
    /**
     * The item is kept in the fragment arguments, which onCreateView reads, so a recreated
     * fragment shows it again.
     */
    public DashboardItemDetails(GroupItems varItem){
        Bundle args = new Bundle();
        args.putSerializable("GroupItem", varItem);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_dashboard_item_details,container,false);
        groupItems = (GroupItems) getArguments().getSerializable("GroupItem");
        imgItem = rootview.findViewById(R.id.itemImage);
        itemNo = rootview.findViewById(R.id.itemNo);
        itemName = rootview.findViewById(R.id.itemName);
        itemSizeNo = rootview.findViewById(R.id.itemSizeNo);
        itemSize = rootview.findViewById(R.id.itemSize);
        itemRate = rootview.findViewById(R.id.itemRate);
        itemDiscount = rootview.findViewById(R.id.itemDiscount);
        lblitemDiscountPlus = rootview.findViewById(R.id.lblitemRateDiscountPlus);
        itemDiscountPlus = rootview.findViewById(R.id.itemRateDiscountPlus);
        cmddefaultAdd = rootview.findViewById(R.id.cmddefaultAdd);
        lytAddQty = rootview.findViewById(R.id.lytAddQty);
        cmdPlusQty = rootview.findViewById(R.id.cmdPlusQty);
        txtItemQty = rootview.findViewById(R.id.txtItemQty);
        cmdMinusQty = rootview.findViewById(R.id.cmdMinusQty);
        txtDescription = rootview.findViewById(R.id.txtDescription);
        lytDiscount = rootview.findViewById(R.id.lytDiscount);
        // Records this screen in the static MainActivity.CurrentFragmentName, which the other
        // dashboard screens also overwrite with their own names.
        MainActivity.CurrentFragmentName = "DashboardItemsDetails";
        dbCls = new DBCls(getActivity().getApplicationContext());
        // init writes into the views found above, so it has to run after every findViewById call.
        init();
        cmddefaultAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item and size numbers must be numeric
                Integer.parseInt(groupItems.getItemNo());
                Integer.parseInt(groupItems.getItemSizeNo());
                // Only reached when both parses succeed, so a non-numeric number throws out of the
                // click before any view or the cart changes; the new cart line starts at quantity
                // 1 and copies the item's rate and discount strings.
                cmddefaultAdd.setVisibility(View.GONE);
                lytAddQty.setVisibility(View.VISIBLE);
                GeneralDeclarations.cartItems.add(new CartItems(groupItems.getItemNo(),groupItems.getItemName(),groupItems.getItemSizeNo(),groupItems.getItemSize(),groupItems.getItemRate(),groupItems.getItemDiscount(),1));
                txtItemQty.setText(String.valueOf(1));
                GeneralDeclarations.RefreshCart(getActivity().getApplicationContext());
            }
        });

        cmdPlusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sitemNo = groupItems.getItemNo();
                String sSizeNo = groupItems.getItemSizeNo();
                // Scans the whole cart and raises the quantity of every line matching this item
                // and size, updating the shown count and refreshing the cart for each match; with
                // no match nothing changes.
                for (int i = 0; i < GeneralDeclarations.cartItems.size(); i++){
                    if (GeneralDeclarations.cartItems.get(i).getItemNo().equals(sitemNo) && GeneralDeclarations.cartItems.get(i).getItemSizeNo().equals(sSizeNo)){
                        int inoofitems = GeneralDeclarations.cartItems.get(i).getItemQty();
                        inoofitems ++;
                        GeneralDeclarations.cartItems.get(i).setItemQty(inoofitems);
                        txtItemQty.setText(String.valueOf(inoofitems));
                        GeneralDeclarations.RefreshCart(getActivity().getApplicationContext());
                    }
                }
            }
        });

        cmdMinusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sitemNo = groupItems.getItemNo();
                String sSizeNo = groupItems.getItemSizeNo();
                for (int i = 0; i < GeneralDeclarations.cartItems.size(); i++){
                    if (GeneralDeclarations.cartItems.get(i).getItemNo().equals(sitemNo) && GeneralDeclarations.cartItems.get(i).getItemSizeNo().equals(sSizeNo)){
                        int inoofitems = GeneralDeclarations.cartItems.get(i).getItemQty();
                        // The guard keeps the count from going below zero. Quantity 2 becomes 1
                        // and the line stays; quantity 1 becomes 0, so the line is removed and the
                        // stepper swaps back to the add button.
                        if (inoofitems > 0){
                           inoofitems --;
                        }
                        GeneralDeclarations.cartItems.get(i).setItemQty(inoofitems);
                        txtItemQty.setText(String.valueOf(inoofitems));
                        if (inoofitems == 0){
                            GeneralDeclarations.cartItems.remove(i);
                            cmddefaultAdd.setVisibility(View.VISIBLE);
                            lytAddQty.setVisibility(View.GONE);
                        }
                        GeneralDeclarations.RefreshCart(getActivity().getApplicationContext());
                    }
                }
            }
        });
        return rootview;
    }

    /**
     * Fills the views from groupItems and loads the image with Glide from Config.URL_GET_ITEMIMG
     * plus the item number plus ".png". Any exception is printed and the rest is skipped, so a
     * rate or discount that is not a number stops at the parse and leaves the discount row and the
     * add and stepper buttons as the layout inflated them.
     */
    private void init(){
        try{
            sItemNo = groupItems.getItemNo();
            String url = Config.URL_GET_ITEMIMG +  sItemNo + ".png";
            Glide.with(getActivity().getApplicationContext()).load(url).into(imgItem);
            itemNo.setText(sItemNo);
            itemName.setText(groupItems.getItemName());
            itemSizeNo.setText(groupItems.getItemSizeNo());
            itemSize.setText(groupItems.getItemSize());
            itemRate.setText(groupItems.getItemRate());
            txtDescription.setText(groupItems.getItemDescription());
            Double itemrate = Double.parseDouble(groupItems.getItemRate());
            Double discount = Double.parseDouble(groupItems.getItemDiscount());
            // The discount row and struck price start hidden and are shown only for a positive
            // discount, so a zero or negative discount shows the plain rate alone.
            lytDiscount.setVisibility(View.GONE);
            lblitemDiscountPlus.setVisibility(View.GONE);
            itemDiscountPlus.setVisibility(View.GONE);
            if (discount > 0){
                // The struck price is rate plus discount, so the rate field reads as the reduced
                // price: rate "90" and discount "10" show 100.0 struck through, 10.0 as the
                // discount and 90 as the rate.
                itemDiscountPlus.setText(String.valueOf(itemrate + discount));
                itemDiscount.setText(String.valueOf(discount));
                lytDiscount.setVisibility(View.VISIBLE);
                itemDiscountPlus.setVisibility(View.VISIBLE);
                lblitemDiscountPlus.setVisibility(View.VISIBLE);
                itemDiscountPlus.setPaintFlags(itemDiscountPlus.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            String sitemNo = groupItems.getItemNo();
            String sSizeNo = groupItems.getItemSizeNo();
            cmddefaultAdd.setVisibility(View.VISIBLE);
            lytAddQty.setVisibility(View.GONE);
            // Starts from the not-in-cart state, then switches to the stepper with the stored
            // quantity when a matching line exists, so coming back to this screen shows what the
            // cart already holds.
            for (int i = 0; i < GeneralDeclarations.cartItems.size(); i++){
                if (GeneralDeclarations.cartItems.get(i).getItemNo().equals(sitemNo) && GeneralDeclarations.cartItems.get(i).getItemSizeNo().equals(sSizeNo)){
                    cmddefaultAdd.setVisibility(View.GONE);
                    lytAddQty.setVisibility(View.VISIBLE);
                    txtItemQty.setText(String.valueOf(GeneralDeclarations.cartItems.get(i).getItemQty()));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
