/*
 * Feeds an expandable list of Bluetooth devices. Each group is a BluetoothDevicesEntity with a
 * heading and a searching indicator, and each child is one BluetoothDeviceInfoEntity from that
 * group's getDeviceinfo list. Every count and view call reads the list last handed to addDevices,
 * so the adapter reflects only that list object. Group and child views are reused through holders
 * stored in the view tag, and every bind sets text and visibility again so a recycled row drops
 * the previous row's state.
 */
package com.nordenia.clouderpwms.adapter.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.BluetoothDeviceInfoEntity;
import com.nordenia.clouderpwms.entity.BluetoothDevicesEntity;

import java.util.List;

public class BluetoothDevicesAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BluetoothDevicesEntity> devicesList;

    public BluetoothDevicesAdapter(Context context){
        super();
        this.context = context;
    }

    /**
     * Only swaps the list reference and does not notify observers, so the owning list view has to
     * be refreshed separately before new groups or children appear.
     */
    public void addDevices(List<BluetoothDevicesEntity> devicesList){
        this.devicesList = devicesList;

    }

    @Override
    public int getGroupCount() {
        return devicesList == null ? 0 : devicesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a null group yields no children; for a present group the count is the
        // size of its device info list.
        if (devicesList == null || devicesList.get(groupPosition)== null) return 0;
        return devicesList.get(groupPosition).getDeviceinfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devicesList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return devicesList.get(groupPosition).getDeviceinfo().get(childPosition);
    }

    /**
     * Positions double as IDs, which is why hasStableIds reports false: an ID changes whenever the
     * list is reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A group row is inflated only when there is no recycled view; otherwise the holder saved
        // in the tag supplies the heading and progress bar already looked up.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_devices_head,parent, false);
            holder = new GroupViewHolder();

            holder.mHeadName = convertView.findViewById(R.id.tv_group_name);
            holder.mSereachProgress = convertView.findViewById(R.id.pb_device_sereach);

            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.mHeadName.setText(devicesList.get(groupPosition).getDeviceItemName());
        // Visibility is set in both branches because a recycled header may still show the progress
        // bar from another group.
        if (devicesList.get(groupPosition).isProgressVisible()){
            holder.mSereachProgress.setVisibility(View.VISIBLE);
        }else {
            holder.mSereachProgress.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_devices_child, parent, false);

            holder = new ChildViewHolder();
            holder.mDevicesName = convertView.findViewById(R.id.tv_device_name);
            holder.mDevicesAddress = convertView.findViewById(R.id.tv_device_address);
            holder.mArraw = convertView.findViewById(R.id.iv_right_arrow);

            convertView.setTag(holder);
        }else {
           holder = (ChildViewHolder) convertView.getTag();
        }
        BluetoothDeviceInfoEntity info = devicesList.get(groupPosition).getDeviceinfo().get(childPosition);

        // An empty address hides the address text and the right arrow, leaving only the name; any
        // other address shows both again, since the row may have been hidden for an earlier child.
        if (info.getAddress().equals("")){
            holder.mArraw.setVisibility(View.GONE);
            holder.mDevicesAddress.setVisibility(View.GONE);
        }else {
            holder.mArraw.setVisibility(View.VISIBLE);
            holder.mDevicesAddress.setVisibility(View.VISIBLE);
        }

        holder.mDevicesName.setText(info.getName());
        holder.mDevicesAddress.setText(info.getAddress());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder{
        ProgressBar mSereachProgress;
        TextView mHeadName;
    }

    class ChildViewHolder{
        TextView mDevicesName;
        TextView mDevicesAddress;
        ImageView mArraw;
    }
}
