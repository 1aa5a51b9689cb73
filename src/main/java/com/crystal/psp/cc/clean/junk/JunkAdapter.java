/*
 * Adapts grouped junk-scan results to a sticky-header list: the groups are flattened into one
 * position sequence, and `getHeaderId` and `getItem` walk the group sizes to map a flat position
 * back to its group and item. Selection is shared state. `checkedItems` holds per-item checks and
 * `groupChecked` holds per-group header checks, and row and header checkbox listeners keep the two
 * in step. After the initial state is set up and after user clicks, `updateTotal` sends the summed
 * size of checked items to `JCActivity`. The constructor marks every item checked, pads empty
 * groups with a placeholder row, and then posts the first total.
 */
package com.crystal.psp.cc.clean.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkStats;
import com.crystal.psp.cc.clean.storage.util.JunkSizeFormatter;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

final class JunkAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Checked state keyed by item; `getCheckedTotal` sums sizes of entries whose value is true,
     * and `getView` inserts true for any item it binds that has no entry yet.
     */
    private HashMap<JunkItem, Boolean> checkedItems;
    private Context context;
    private List<JunkMergeList> groups;
    /**
     * Header checkbox state per group index, five slots all starting true; indices 0 to 4 match
     * the five titles `getGroupTitle` knows.
     */
    public boolean[] groupChecked;
    public boolean allChecked;
    /**
     * Maps each row view to the item it was last bound to; because a recycled view is the key,
     * rebinding overwrites its previous item, so only currently bound items can be found.
     */
    private HashMap<View, JunkItem> itemViews;

    /**
     * View holder stored in the header view's tag so recycled headers skip the `findViewById`
     * lookups.
     */
    class HeaderHolder {
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;

        HeaderHolder() {
        }

        /**
         * Inflates against the parent without attaching, so layout params come from the list while
         * the list itself adds the view.
         */
        View inflate(ViewGroup parent) {
            View view = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_header, parent, false);
            this.nameView = view.findViewById(R.id.name);
            this.sizeView = view.findViewById(R.id.size);
            this.checkBox = view.findViewById(R.id.check);
            return view;
        }
    }

    /**
     * View holder for item rows, stored in the row view's tag like `HeaderHolder`.
     */
    class ChildHolder {
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;
        ImageView iconView;

        ChildHolder() {
        }

        View inflate(ViewGroup parent) {
            View view = LayoutInflater.from(JunkAdapter.this.context).inflate(R.layout.item_junk_second_level, parent, false);
            this.iconView = view.findViewById(R.id.icon);
            this.nameView = view.findViewById(R.id.name);
            this.sizeView = view.findViewById(R.id.size);
            this.checkBox = view.findViewById(R.id.check);
            return view;
        }
    }

    public JunkAdapter(Context context, List<JunkMergeList> groups) {
        this.checkedItems = new HashMap<>();
        this.itemViews = new HashMap<>();
        this.groupChecked = new boolean[]{true, true, true, true, true};
        this.allChecked = false;
        this.groups = groups;
        this.context = context;
        if (this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                JunkMergeList group = this.groups.get(i);
                for (BaseJunk junk : group.items) {
                    JunkItem item = (JunkItem) junk.getValue();
                    // An item already present keeps its first entry, so an item repeated across
                    // groups is counted once in the total.
                    if (!this.checkedItems.containsKey(item)) {
                        this.checkedItems.put(item, Boolean.valueOf(true));
                    }
                }
                // Empty groups get a placeholder entry so their header is still shown
                if (group.items.size() == 0) {
                    // The placeholder is appended to the caller's group list itself, so it is
                    // visible to anyone else holding that list; it gets its `checkedItems` entry
                    // only when `getView` first binds it.
                    JunkItem item = new JunkItem(0, null, 0L, null, 0, false, null, null, null, null);
                    item.path = StringDecoder.decode("");
                    BaseJunk info = new BaseJunk();
                    info.setValue(item);
                    this.groups.get(i).items.add(info);
                }
            }
        }
        // Posts the starting total, which covers all real items since each was just marked
        // checked.
        updateTotal();
    }

    /**
     * Sets the category icon from the group index first (index 4 sets nothing here), then, for
     * item kinds outside the early-return list, may replace it based on `itemType`: 1 shows the
     * icon of an APK file whose path is taken from `displayName`, 4 shows a clipboard icon or the
     * installed package's icon, and other unlisted types show the item's bitmap if it has one.
     */
    private void setGroupIcon(ImageView iconView, JunkItem item, int groupIndex) {
        switch (groupIndex) {
            case 0:
                iconView.setImageResource(R.drawable.ic_cache_garbage);
                break;
            case 1:
                iconView.setImageResource(R.drawable.ic_not_installation);
                break;
            case 2:
            case 3:
                iconView.setImageResource(R.drawable.ic_residual_files);
                break;
        }
        switch (item.kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 41:
                return;
            default:
                switch (item.itemType) {
                    case 1:
                        if (item.apkIcon == null) {
                            // The loaded icon is cached on the item; since `loadAppIcon` falls
                            // back to the default app icon for any non-empty path, `apkIcon` stays
                            // null only for an empty `displayName`, and then the lookup repeats on
                            // each bind.
                            item.apkIcon = loadAppIcon(item.displayName);
                        }
                        if (item.apkIcon != null) {
                            iconView.setImageDrawable(item.apkIcon);
                            return;
                        } else {
                            iconView.setImageResource(R.drawable.ic_not_installation);
                            return;
                        }
                    case 4:
                        if (item.fromClipboard) {
                            iconView.setImageResource(R.drawable.clipboard);
                            return;
                        }
                        // Not cached, so the package manager is queried on every bind of such a
                        // row.
                        Drawable icon = loadIconFromPackage(item.groupKey);
                        if (icon != null) {
                            iconView.setImageDrawable(icon);
                            return;
                        } else {
                            iconView.setImageResource(R.drawable.ic_not_installation);
                            return;
                        }
                    case 2:
                    case 5:
                    case 22:
                    case 23:
                        return;
                    default:
                        if (item.icon != null) {
                            iconView.setImageBitmap(item.icon);
                            return;
                        }
                        return;
                }
        }
    }

    /**
     * Returns null for any index outside 0 to 4, which leaves the header name empty.
     */
    private String getGroupTitle(int position) {
        String text = null;
        switch (position) {
            case 0:
                text = String.format(this.context.getString(R.string.cache_garbage));
                break;
            case 1:
                text = String.format(this.context.getString(R.string.not_installation));
                break;
            case 2:
                text = String.format(this.context.getString(R.string.residual_files));
                break;
            case 3:
                text = String.format(this.context.getString(R.string.ad_caches));
                break;
            case 4:
                text = String.format(this.context.getString(R.string.the_cache));
                break;
        }
        return text;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getItems().size();
    }

    /**
     * Parses the archive at the given path; setting `sourceDir` and `publicSourceDir` to that path
     * lets `loadIcon` read resources from an APK that is not installed. Any failure falls back to
     * the system default icon, so the result is null only when the path is empty.
     */
    protected final Drawable loadAppIcon(String filePath) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        appInfo.sourceDir = filePath;
                        appInfo.publicSourceDir = filePath;
                    }
                    icon = appInfo.loadIcon(this.context.getPackageManager());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to the system default app icon
            if (icon == null) {
                icon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
        }
        return icon;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = holder.inflate(parent);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        int groupIndex = (int) getHeaderId(position);
        if (groupIndex < this.groups.size()) {
            final JunkMergeList junkGroup = this.groups.get(groupIndex);
            JunkStats stats = (JunkStats) junkGroup.getValue();
            holder.sizeView.setText(JunkSizeFormatter.formatGroupSize(junkGroup, holder.sizeView.getText().toString(), this.context));
            holder.nameView.setText(getGroupTitle(groupIndex));
            final HeaderHolder header = holder;
            final int i = groupIndex;
            // `CheckBox` toggles itself before `onClick` runs, so `isChecked` here is the new
            // state; it is written to every item of the group, then rows are redrawn and the total
            // is reposted.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = header.checkBox.isChecked();
                    for (BaseJunk info : junkGroup.items) {
                        JunkAdapter.this.checkedItems.put((JunkItem) info.getValue(), Boolean.valueOf(checked));
                        if (((JunkItem) info.getValue()).path.equals(StringDecoder.decode(""))) {
                            System.out.println("");
                        }
                    }
                    JunkAdapter.this.notifyDataSetChanged();
                    JunkAdapter.this.updateTotal();
                }
            });
            // Keeps `groupChecked` in step whenever this header's box changes, including changes
            // made by `setChecked` below.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    JunkAdapter.this.groupChecked[i] = checked;
                }
            });
            // The listeners are attached before this call; if the recycled box differs,
            // `onCheckedChanged` fires and writes the same value back into `groupChecked`.
            holder.checkBox.setChecked(this.groupChecked[groupIndex]);
        }
        return convertView;
    }

    /**
     * Linear scan comparing by identity, returning null when the item is not bound to any current
     * row.
     */
    public View findViewByItem(JunkItem item) {
        for (Map.Entry entry : this.itemViews.entrySet()) {
            if (entry.getValue() == item) {
                return (View) entry.getKey();
            }
        }
        return null;
    }

    /**
     * Example: entries of sizes 10, 20 and 30 with only the 20 unchecked give 40; items never
     * bound and not seeded by the constructor add nothing.
     */
    public long getCheckedTotal() {
        long total = 0;
        for (Map.Entry<JunkItem, Boolean> item : this.checkedItems.entrySet()) {
            total = item.getValue().booleanValue() ? total + item.getKey().size : total;
        }
        return total;
    }

    // Maps a flat list position to the index of the group containing it
    @Override
    public long getHeaderId(int position) {
        // Example with group sizes 3 and 2: position 4 leaves offset 1 after group 0, which is
        // below 2, so it maps to group 1; position 5 falls through and returns 2. Because the
        // constructor pads empty groups, every group spans at least one position and so gets a
        // header.
        int offset = position;
        for (int i = 0; i < this.groups.size(); i++) {
            JunkMergeList group = this.groups.get(i);
            if (offset < group.items.size()) {
                return i;
            }
            offset -= group.items.size();
        }
        return this.groups.size();
    }

    /**
     * Returns null for an empty name or when the lookup throws, for instance when the package is
     * unknown; callers then use a fallback image. `GET_UNINSTALLED_PACKAGES` also matches packages
     * uninstalled with their data kept.
     */
    protected final Drawable loadIconFromPackage(String packageName) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = this.context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (info != null) {
                    icon = info.loadIcon(pm);
                }
            } catch (Exception e) {
            }
        }
        return icon;
    }

    /**
     * An item with no entry counts as unchecked.
     */
    public boolean isItemChecked(JunkItem item) {
        Boolean checked = this.checkedItems.get(item);
        return checked == null ? false : checked.booleanValue();
    }

    /**
     * Called from the constructor, header clicks and row clicks, so the displayed total follows
     * every selection change.
     */
    protected void updateTotal() {
        JCActivity.postJunkSize(getCheckedTotal());
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                JunkMergeList group = this.groups.get(i);
                if (!(group == null || group.items == null)) {
                    count += group.items.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Same walk as `getHeaderId`; returns null past the last item, which `getView` would cast
        // and dereference, so positions must stay below `getCount`.
        int offset = position;
        for (int i = 0; i < this.groups.size(); i++) {
            JunkMergeList group = this.groups.get(i);
            if (offset < group.items.size()) {
                return group.items.get(offset);
            }
            offset -= group.items.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever group contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JunkItem item = (JunkItem) ((BaseJunk) getItem(position)).getValue();
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = holder.inflate(parent);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.sizeView.setText(DeviceStateHelper.formatSize(this.context, item.size));
        holder.nameView.setText(item.path);
        setGroupIcon(holder.iconView, item, (int) getHeaderId(position));
        if (!this.checkedItems.containsKey(item)) {
            this.checkedItems.put(item, Boolean.valueOf(true));
        }
        // Only reposts the total, because toggling fires `onCheckedChanged` before `onClick`, so
        // `checkedItems` is already updated.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JunkAdapter.this.updateTotal();
            }
        });
        // Captures this bind's item and position; a later rebind of the view replaces the
        // listener.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
                JunkAdapter.this.checkedItems.put(item, Boolean.valueOf(newValue));
                int groupIndex = (int) JunkAdapter.this.getHeaderId(position);
                JunkMergeList group = JunkAdapter.this.groups.get(groupIndex);
                if (group.items.size() <= 0) {
                    return;
                }
                // Group is checked only while all of its items are checked
                if (JunkAdapter.this.groupChecked[groupIndex] != newValue) {
                    boolean all = true;
                    for (int i = 0; i < group.items.size(); i++) {
                        Boolean checked = JunkAdapter.this.checkedItems.get(group.items.get(i).getValue());
                        if (checked != null) {
                            all &= checked.booleanValue();
                        }
                    }
                    JunkAdapter.this.groupChecked[groupIndex] = all;
                    JunkAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // The entry is present thanks to the insert above; setting it after the listeners are
        // attached may fire `onCheckedChanged`, which writes the same value back.
        holder.checkBox.setChecked(this.checkedItems.get(item).booleanValue());
        this.itemViews.put(convertView, item);
        return convertView;
    }

    @Override
    public final boolean isEmpty() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getChildrenCount(i);
        }
        return count == 0;
    }
}
