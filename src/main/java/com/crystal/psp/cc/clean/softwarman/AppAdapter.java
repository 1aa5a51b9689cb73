/*
 * Backs a ListView of installed apps, where each row shows an AppInfo's icon, label and formatted
 * size and carries an uninstall control. The adapter reads straight from the list it was given, so
 * its owner edits that list and then calls notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored as the view's tag. Tapping uninstall logs an analytics event carrying the
 * device location, then starts an activity from an intent whose data URI ends in the row's package
 * name.
 */
package com.crystal.psp.cc.clean.softwarman;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppAdapter extends BaseAdapter{
    LayoutInflater inflater = null;
    private Context context;
    public static List<Integer> selectedPositions;
    public List<AppInfo> items;

    /**
     * Keeps the caller's list by reference, so later edits to it show up after a refresh. It also
     * resets the static selectedPositions, which all instances share, to a new empty list.
     */
    public AppAdapter(Context context, List<AppInfo> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectedPositions = new ArrayList<Integer>();
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Past the end this returns null instead of throwing, and getView then leaves the recycled
        // row's contents unchanged.
        if (i >= getCount()) return null;
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its child
        // views are cached in a holder, letting later reuse skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_software, null);
            holder = new ViewHolder();

            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.label = (TextView) view.findViewById(R.id.app_name);
            holder.size = (TextView) view.findViewById(R.id.app_size);

            holder.uninstallButton = (TextView) view.findViewById(R.id.riple_uninstall);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // The row is rebound on every call, because a recycled view still shows whichever app it
        // held before.
        final AppInfo appInfo = (AppInfo) getItem(i);

        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.label.setText(appInfo.getLabel());
            if (appInfo.isMovable()) {
                holder.size.setText(FileSizeFormatter.formatSize(appInfo.getSize()));
            } else {
                holder.size.setText(FileSizeFormatter.formatSize( appInfo.getSize()));
            }
        }
        // A fresh listener is attached each time, so a recycled button acts on the app now bound
        // to the row through the captured final appInfo.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click with the device location before the uninstall screen is
                // launched.
                LocationInfoBean locationInfoBean = new LocationInfoBean(view.getContext());
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(""), locationInfoBean.getLocation());

                MobclickAgent.onEvent(view.getContext(), AppConstants.EVENT_UNINSTALL_CLICK, params);
                Intent uninstallIntent = new Intent();

                uninstallIntent.setAction(StringDecoder.decode(""));
                uninstallIntent.setAction(StringDecoder.decode(""));
                uninstallIntent.addCategory(StringDecoder.decode(""));
                // The target app is given only by the data URI built from its package name, and
                // the activity is started from the constructor's context, not from the clicked
                // view's.
                uninstallIntent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                context.startActivity(uninstallIntent);
            }
        });
        return view;
    }
    /**
     * Per-row cache of child views, attached to the row as its tag.
     */
    class ViewHolder {
        ImageView icon;
        TextView label;
        TextView size;
        TextView uninstallButton;
    }
}
