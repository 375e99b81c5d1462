/*
 * Renders cart lines in a list and lets each row raise or lower its quantity. getView reuses row
 * views through a ViewHolder tag and loads the item image by item number. When the discount is
 * above zero it also shows a struck-through undiscounted price. The plus and minus handlers edit
 * the matching entries in GeneralDeclarations.cartItems rather than the adapter's own list. They
 * then call RefreshCart and the CartListner so the owner can recompute totals. If the adapter was
 * given that same list, a removal also shrinks what getCount reports.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CartItemsListViewAdapter extends BaseAdapter {
    Context context;
    ArrayList<CartItems> cartItems;
    CartListner cartListner;

    /**
     * Keeps the given list reference as is. getCount and getItem read it directly, so changes to
     * it show on the next redraw.
     */
    public CartItemsListViewAdapter(Context mcontext, ArrayList<CartItems> mcartItems, CartListner mcartListner) {
        this.context = mcontext;
        this.cartItems = mcartItems;
        this.cartListner = mcartListner;
        notifyDataSetChanged();
    }

    /**
     * cartRefresh is called after every plus or minus click, even when no cart line matched.
     */
    public interface CartListner {
        public void cartRefresh();
    }

    private class ViewHolder {

        ImageView itemImage;

        TextView itemNo;

        TextView itemName;

        TextView itemSizeNo;

        TextView itemSize;

        TextView itemRate;

        TextView itemDiscount;

        TextView lblitemDiscountPlus;

        TextView itemDiscountPlus;

        TextView txtItemQty;

        TextView cmdMinusQty;

        TextView cmdPlusQty;

        LinearLayout lytDiscount;
    }

    @Override
    public int getCount() {
        return this.cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when a line above is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Double DiscountRate = 0.00;
        Double MainRate = 0.00;

        CartItems getitem;
        ViewHolder holder;

        // On first use a row is inflated and its views are cached in the tag. A recycled row
        // reuses its holder, so every field is set again below to avoid showing the previous
        // line's values.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.cartviewitems, null);

            holder = new ViewHolder();

            holder.itemImage = convertView.findViewById(R.id.cartitemImage);

            holder.itemNo = convertView.findViewById(R.id.cartitemNo);

            holder.itemName = convertView.findViewById(R.id.cartitemName);

            holder.itemSizeNo = convertView.findViewById(R.id.cartitemSizeNo);

            holder.itemSize = convertView.findViewById(R.id.cartitemSize);

            holder.itemRate = convertView.findViewById(R.id.cartitemRate);

            holder.itemDiscount = convertView.findViewById(R.id.cartitemDiscount);

            holder.lblitemDiscountPlus = convertView.findViewById(R.id.cartlblitemRateDiscountPlus);

            holder.itemDiscountPlus = convertView.findViewById(R.id.cartitemRateDiscountPlus);

            holder.cmdPlusQty = convertView.findViewById(R.id.cartcmdPlusQty);

            holder.txtItemQty = convertView.findViewById(R.id.carttxtItemQty);

            holder.cmdMinusQty = convertView.findViewById(R.id.cartcmdMinusQty);

            holder.lytDiscount = convertView.findViewById(R.id.cartlytDiscount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        getitem = (CartItems) getItem(position);

        //Image
        String strImgPath = Config.URL_GET_ITEMIMG + getitem.getItemNo() + ".png";
        Glide.with(context).load(strImgPath).into(holder.itemImage);

        holder.itemNo.setText(getitem.getItemNo());
        holder.itemName.setText(getitem.getItemName());
        holder.itemSizeNo.setText(getitem.getItemSizeNo());
        holder.itemSize.setText(getitem.getItemSize());
        holder.itemRate.setText(getitem.getItemRate());
        holder.txtItemQty.setText(String.valueOf(getitem.getItemQty()));

        // Rate and discount must parse as doubles. A non-numeric string throws
        // NumberFormatException here.
        MainRate =  Double.parseDouble(getitem.getItemRate());
        DiscountRate = Double.parseDouble(getitem.getItemDiscount());

        // Discount views are hidden again for every row, because a recycled view may come from a
        // discounted line.
        holder.lytDiscount.setVisibility(View.GONE);
        holder.lblitemDiscountPlus.setVisibility(View.GONE);
        holder.itemDiscountPlus.setVisibility(View.GONE);

        // Example: a rate of 90 and a discount of 10 show the discount as "10.0" and the
        // struck-through price as "100.0", which is the rate plus the discount formatted by
        // String.valueOf.
        if (DiscountRate > 0) {
            holder.itemDiscountPlus.setText(String.valueOf(MainRate+DiscountRate));
            holder.itemDiscount.setText(String.valueOf(DiscountRate));
            holder.lytDiscount.setVisibility(View.VISIBLE);
            holder.itemDiscountPlus.setVisibility(View.VISIBLE);
            holder.lblitemDiscountPlus.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed onto the paint flags taken from the label view,
            // then applied to the price view.
            holder.itemDiscountPlus.setPaintFlags(holder.lblitemDiscountPlus.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The click handlers read item and size from this row's cart line when clicked, not from
        // the recycled view.
        holder.cmdPlusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ItemNo = getitem.getItemNo();
                String ItemSizeNo = getitem.getItemSizeNo();

                //Add Quantity in Cart
                int TotalQty = 0;

                // Matches on both item number and size number, so one item in two sizes forms two
                // separate lines. Each matching entry is incremented by one.
                for (int i =0; i < GeneralDeclarations.cartItems.size(); i++) {
                    if ((GeneralDeclarations.cartItems.get(i).getItemNo().equals(ItemNo)) && (GeneralDeclarations.cartItems.get(i).getItemSizeNo().equals(ItemSizeNo))) {
                        TotalQty =  GeneralDeclarations.cartItems.get(i).getItemQty() + 1;
                        GeneralDeclarations.cartItems.get(i).setItemQty(TotalQty);
                        holder.txtItemQty.setText(String.valueOf(TotalQty));
                        notifyDataSetChanged();
                        GeneralDeclarations.RefreshCart(context.getApplicationContext());
                    }
                }

                cartListner.cartRefresh();
            }
        });

        holder.cmdMinusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ItemNo = getitem.getItemNo();
                String ItemSizeNo = getitem.getItemSizeNo();

                int TotalQty = 0;
                //Remove Quantity from Cart
                for (int i =0; i < GeneralDeclarations.cartItems.size(); i++) {
                    if ((GeneralDeclarations.cartItems.get(i).getItemNo().equals(ItemNo)) && (GeneralDeclarations.cartItems.get(i).getItemSizeNo().equals(ItemSizeNo))) {
                        TotalQty = GeneralDeclarations.cartItems.get(i).getItemQty();
                        // This guard keeps the quantity from going below zero.
                        if (TotalQty > 0) {
                            TotalQty = TotalQty - 1;
                        }
                        GeneralDeclarations.cartItems.get(i).setItemQty(TotalQty);
                        holder.txtItemQty.setText(String.valueOf(TotalQty));

                        // At zero the line is removed from the shared cart, and the list and
                        // stored cart are refreshed.
                        if (TotalQty == 0) {
                            GeneralDeclarations.cartItems.remove(i);
                            notifyDataSetChanged();
                            GeneralDeclarations.RefreshCart(context.getApplicationContext());
                        }
                    }
                }

                cartListner.cartRefresh();
            }
        });

        return convertView;
    }
}
