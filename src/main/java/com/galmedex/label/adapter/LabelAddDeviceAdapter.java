/*
 * Shows found Bluetooth devices as rows of name and MAC address, and reports a tapped row's
 * position to an optional listener.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.label.R;
import com.galmedex.label.model.LabelBluetoothMode;

import java.util.ArrayList;

/**
 * Reads the list it was given directly, so the caller must call the notify methods after changing
 * it.
 */
public class LabelAddDeviceAdapter extends RecyclerView.Adapter<LabelAddDeviceAdapter.AddDeviceViewHolder> {
    private ClickItemLister clickItemLister;

    public void setClickItemLister(ClickItemLister clickItemLister) {
        this.clickItemLister = clickItemLister;
    }

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<LabelBluetoothMode> mDatas;

    /**
     * The list is kept by reference and is not copied.
     */
    public LabelAddDeviceAdapter(Context context,ArrayList<LabelBluetoothMode> labelBluetoothModes){
        this.mContext=context;
        mDatas=labelBluetoothModes;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public AddDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.activity_label_add_device_item,parent,false);
        return new AddDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelAddDeviceAdapter.AddDeviceViewHolder holder, int position) {
        holder.device_name.setText(mDatas.get(position).getBluetoothName());
        holder.device_mac.setText(mDatas.get(position).getBluetoothMac());
        // The click-style background is applied again on every bind.
        holder.device_item.setBackgroundResource(R.drawable.item_click_style);
    }

    class AddDeviceViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout device_item;
        private TextView device_name;
        private TextView device_mac;

        public AddDeviceViewHolder(View itemView) {
            super(itemView);

            device_item=itemView.findViewById(R.id.ll_label_add_device_item);
            device_name=itemView.findViewById(R.id.tv_label_add_device_name);
            device_mac=itemView.findViewById(R.id.tv_label_add_device_mac);

            // The listener is attached once per holder. It reads getAdapterPosition at tap time,
            // so the position is current after moves, but it can be NO_POSITION (-1) while the
            // item is being removed.
            device_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set.
                    if (clickItemLister!=null){
                        clickItemLister.clickItem(getAdapterPosition());
                    }
                }
            });

        }


    }

    /**
     * Gets the tapped row's adapter position, which indexes the list passed to the constructor.
     */
    public interface ClickItemLister{

        void clickItem(int position);
    }
}
