/*
 * Adapts GroupItems to list rows. getView reuses or inflates a lyt_groupitem row, has Glide load
 * the item image by item number, and fills in the name, the size and the rate with "Rs. " in
 * front. Its click listener replaces R.id.fragment_main with a DashboardItemDetails built from
 * that row's item.
 */
package alrilin.rrmegamall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A group's item list: a row shows the item's image, name, size and rate, and a tap opens the
 * item's details.
 */
public class GroupItemsListViewAdapter extends BaseAdapter {
    FragmentActivity context;
    /**
     * Held by reference; every count and row is read from the caller's list as it stands.
     */
    ArrayList<GroupItems> groupItems;

    public GroupItemsListViewAdapter(FragmentActivity context, ArrayList<GroupItems> groupItems) {
        this.context = context;
        this.groupItems = groupItems;
    }

    @Override
    public int getCount() {
        return groupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return groupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.lyt_groupitem, parent, false);
        }
        final GroupItems item = groupItems.get(position);
        // The URL is Config.URL_GET_ITEMIMG plus the item number and ".png": item "101" loads that
        // base plus "101.png".
        Glide.with(context).load(Config.URL_GET_ITEMIMG + item.getItemNo() + ".png")
                .into((ImageView) convertView.findViewById(R.id.imgItem));
        ((TextView) convertView.findViewById(R.id.txtItemName)).setText(item.getItemName());
        ((TextView) convertView.findViewById(R.id.txtItemSize)).setText(item.getItemSize());
        ((TextView) convertView.findViewById(R.id.txtItemRate)).setText("Rs. " + item.getItemRate());
        // The listener is replaced on every bind, so a recycled row opens the item it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item object goes to the details screen through its constructor, not through
                // a Bundle.
                context.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, new DashboardItemDetails(item)).commit();
            }
        });
        return convertView;
    }
}
