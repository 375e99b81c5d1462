/*
 * Builds one list row per order, showing its number, date, time, total and cancel reason. It lists
 * the order's line items, matched by unique number from a separate item list, and decides whether
 * a cancel button appears. The cancel state comes from the order's CANCEL flag and from comparing
 * its entry date and time with the current clock. Tapping the button stores the order's number in
 * a shared static field, opens a cancel dialog and, once the dialog reports a result, calls the
 * listener passed to the constructor. Row views are reused through a view holder kept in each
 * row's tag.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import customfonts.MyTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderItemsListViewAdapter extends BaseAdapter {

    /**
     * Implemented by the host screen and called only after an order's cancel dialog has delivered
     * its result, so the host can react to the change.
     */
    public interface CancelListner {
        public abstract void onCancelClick();
    }
    CancelListner cancelListner;

    FragmentActivity context;
    /**
     * orders drives the row count and positions, while orderItems holds the line items of all
     * orders together and is filtered per row in getView.
     */
    ArrayList<Orders> orders;
    ArrayList<OrderItems> orderItems;

    public OrderItemsListViewAdapter(FragmentActivity context, ArrayList<Orders> objects, ArrayList<OrderItems> orderItems, CancelListner listner) {
        this.context = context;
        this.orders = objects;
        this.orderItems = orderItems;
        this.cancelListner = listner;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable if the orders list changes order or
        // size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a fresh row; a recycled row brings its holder
        // back through the tag set below.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.orderitems, null);
            holder = new ViewHolder();

            holder.txtUniqueOrderNo = convertView.findViewById(R.id.txtUniqueOrderNo);
            holder.txtOrderDate = convertView.findViewById(R.id.txtOrderDate);
            holder.txtOrderTime = convertView.findViewById(R.id.txtOrderTime);
            holder.txtOrderTotalAmount = convertView.findViewById(R.id.txtOrderTotalAmount);
            holder.txtViewOrderCNCLReason = convertView.findViewById(R.id.txtViewOrderCNCLReason);
            holder.txtOrderDetails = convertView.findViewById(R.id.txtOrderDetails);

            holder.lytCancel = convertView.findViewById(R.id.lytCancel);
            holder.cmdCancelOrder = convertView.findViewById(R.id.cmdCancelOrder);
            convertView.setTag(holder);
        }
        else
            holder = (OrderItemsListViewAdapter.ViewHolder) convertView.getTag();

        Orders item = (Orders) getItem(position);

        String ORDERCODE = "",CANCEL = item.getCANCEL(),CANCELREASON = item.getCANCELREASON();
        // "1" = cancel allowed, "0" = cancel not allowed, "2" = already cancelled
        String iCancel = "1";
        try {
            Calendar calendar = Calendar.getInstance();
            // English month names, as ConvertDateStr writes them
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String date = simpleDateFormat.format(calendar.getTime());
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
            final String time = stf.format(calendar.getTime());
            // Today's date and time are formatted and parsed back so they carry the same precision
            // as the stored values, which makes equals and after compare at day and minute level.
            Date mCurrentDate = simpleDateFormat.parse(date),
                    mCurrentTime = stf.parse(time);

            String DBDate = item.getEntryDate(), DBTime = item.getEntryTime();
            Date mDBDate = simpleDateFormat.parse(DBDate), mDBTime = stf.parse(DBTime);


            // A CANCEL value of "1" means the order is already cancelled, which takes precedence
            // over any time check.
            if(CANCEL.equals("1")){
                iCancel = "2";
            } else {
                try {
                    // Any date other than today gives "0", as does an entry time equal to or later
                    // than the current minute; only a same-day order with a strictly earlier time
                    // keeps "1". Example: entered today at 10:15 with the clock at 14:30 shows the
                    // button, while the same time on an earlier day hides it.
                    if ((!mCurrentDate.equals(mDBDate) && !mDBDate.after(mCurrentDate))
                            || !mCurrentDate.equals(mDBDate)
                            || mCurrentTime.equals(mDBTime)
                            || mDBTime.after(mCurrentTime)) {
                        iCancel = "0";
                    }
                } catch (Exception r){
                    r.printStackTrace();
                    iCancel = "0";
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            // An order whose date or time can't be read is not offered for cancelling
            iCancel = CANCEL.equals("1") ? "2" : "0";
        }

        int mSno = 0;
        // Every line item is scanned for each row, and only matches are numbered, so two matches
        // give text starting "1. " and "2. ", each followed by its size X qty line and a rate =
        // subtotal line, with a blank line between.
        for(OrderItems od:orderItems)
        {
            if(od.getUniqueNo().equals(item.getUniqueNo()))
            {
                mSno = mSno + 1;
                ORDERCODE = ORDERCODE + mSno + ". " + od.getItemName() + "\n\t\t\t" + od.getItemSize() + " X " + od.getItemQty() + "\n\t\t\tRate : " + od.getItemRate() + "=" + od.getItemSubTotal() + "\n\n";
            }
        }

        holder.txtUniqueOrderNo.setText(item.getUniqueNo());
        holder.txtOrderDate.setText(item.getEntryDate());
        holder.txtOrderTime.setText(item.getEntryTime());
        holder.txtOrderTotalAmount.setText(item.getTOTALAMOUNT());
        holder.txtViewOrderCNCLReason.setText(CANCELREASON);
        holder.txtOrderDetails.setText(ORDERCODE);
        // Each branch sets both views because a recycled row keeps whatever visibility its
        // previous order left.
        if(iCancel.equals("2"))
        {
            holder.lytCancel.setVisibility(View.VISIBLE);
            holder.cmdCancelOrder.setVisibility(View.GONE);
        }
        else
            if(iCancel.equals("0"))
            {
                holder.lytCancel.setVisibility(View.GONE);
                holder.cmdCancelOrder.setVisibility(View.GONE);
            }
            else
            {
                holder.lytCancel.setVisibility(View.GONE);
                holder.cmdCancelOrder.setVisibility(View.VISIBLE);
            }


        // The listener is replaced on every bind, so a reused row's button acts on the order it
        // currently shows.
        holder.cmdCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CancelOrderDialog cancelOrderDialog = new CancelOrderDialog();
                // The order number reaches the dialog only through this shared static field, which
                // is set before the dialog is shown.
                GeneralDeclarations.glbCancelOrderUniqueNo = item.getUniqueNo();
                cancelOrderDialog.show(context.getSupportFragmentManager(),"");
                cancelOrderDialog.setDialogResult(new CancelOrderDialog.OnCancelDialogResult() {
                    @Override
                    public void finish(String result) {
                        cancelListner.onCancelClick();
                    }
                });
            }
        });
        return convertView;
    }
    private class ViewHolder
    {
        MyTextView  cmdCancelOrder;
        ListView lstOrderDetails;
        LinearLayout lytCancel;
        TextView txtUniqueOrderNo,txtOrderDate,txtOrderTime,txtOrderTotalAmount,txtViewOrderCNCLReason,txtOrderDetails;
    }
}
