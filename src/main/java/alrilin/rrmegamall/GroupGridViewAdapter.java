/*
 * Adapts a list of Groups to grid cells for an AndroidX activity. getView reuses or inflates a
 * lyt_group cell, has Glide load the group's image from a URL built from the group number, and
 * sets the name. It then attaches a click listener that replaces R.id.fragment_main with a
 * DashboardItems screen, which gets the group's number and name as arguments.
 */
package alrilin.rrmegamall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The home screen's group grid: a cell shows the group's image and name, and a tap lists the
 * group's items.
 */
public class GroupGridViewAdapter extends BaseAdapter {
    FragmentActivity context;
    /**
     * Held by reference, so getCount and getView read the caller's list directly.
     */
    ArrayList<Groups> GroupList;

    public GroupGridViewAdapter(FragmentActivity context, ArrayList<Groups> GroupList) {
        this.context = context;
        this.GroupList = GroupList;
    }

    @Override
    public int getCount() {
        return GroupList.size();
    }

    @Override
    public Object getItem(int position) {
        return GroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell is inflated against the parent without being attached, so it takes the
            // grid's layout params. Recycled cells skip this step.
            convertView = context.getLayoutInflater().inflate(R.layout.lyt_group, parent, false);
        }
        final Groups group = GroupList.get(position);
        // The URL is Config.URL_GET_GROUPIMG followed by the group number and ".png": group "7"
        // loads that base plus "7.png".
        Glide.with(context).load(Config.URL_GET_GROUPIMG + group.getGroupNo() + ".png")
                .into((ImageView) convertView.findViewById(R.id.imgGroup));
        ((TextView) convertView.findViewById(R.id.txtGroupName)).setText(group.getGroupName());
        // A new listener is set on every bind and replaces the previous one, so a recycled cell
        // opens the group it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // MainActivity.onBackPressed builds a bundle with the same two keys to return to
                // this list.
                args.putString("GroupNo", group.getGroupNo());
                args.putString("GroupName", group.getGroupName());
                DashboardItems dashboardItems = new DashboardItems(context);
                dashboardItems.setArguments(args);
                context.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, dashboardItems).commit();
            }
        });
        return convertView;
    }
}
