/*
 * Shows Bluetooth devices as rows with name, MAC address and a connection-state line. Rows that
 * are not connected get a blue "click to connect" suffix, and tapping it hands that row's
 * BluetoothModel to the registered listener. The adapter keeps the caller's list reference and
 * reads it by position, so the caller must notify the adapter after changing the list. The
 * listener can be set before or after binding, because each click reads the field at click time.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.model.BluetoothModel;

import java.util.List;

public class DeviceListRecyclerAdapter extends RecyclerView.Adapter<DeviceListRecyclerAdapter.Holder>{
    List<BluetoothModel> bluetoothModeList;
    Context context;

    public interface OnItemClickListerner {
        void onClick(BluetoothModel bc);
    }

    OnItemClickListerner onItemClickListerner;

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    public DeviceListRecyclerAdapter(Context context, List<BluetoothModel> bluetoothModeList) {
        this.bluetoothModeList = bluetoothModeList;
        this.context = context;
    }


    @NonNull
    @Override
    public DeviceListRecyclerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(context)
                .inflate(R.layout.device_recycle_printer,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceListRecyclerAdapter.Holder holder, int position) {
        String textContent;
        BluetoothModel bluetoothModel = bluetoothModeList.get(position);
        int state = bluetoothModel.getBluetoothState();
        holder.tv_model.setText(bluetoothModel.getBluetoothName());
        holder.tv_mac.setText(bluetoothModel.getBluetoothMac());
        // Only the CONNECTED value counts as connected. Any other state value falls to the else
        // branch and gets a clickable state line.
        if (state == BluetoothModel.CONNECTED) {
            textContent = ResUtils.getString(context,R.string.device_connected);
            // A recycled holder may still carry the listener of a not-connected row.
            holder.tv_state.setOnClickListener(null);
        } else {
            textContent = ResUtils.getString(context,R.string.device_not_connected);
            // The suffix is written as HTML so that only the click-to-connect words are drawn in
            // blue. A full-width comma separates the two parts. The combined string is parsed by
            // Html.fromHtml further down.
            textContent += "，<font color='" + "#3d82f3" + "'>" + ResUtils.getString(context,R.string.click_to_connect) + "</font>";

            // The tap target is the state text alone, not the whole row. The listener receives the
            // model captured at bind time, not one looked up again when the tap happens.
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListerner != null) {
                        onItemClickListerner.onClick(bluetoothModel);
                    }
                }
            });
        }
        // Both branches end here, so the connected text is also run through the HTML parser even
        // though it has no markup.
        holder.tv_state.setText(Html.fromHtml(textContent));
    }

    @Override
    public int getItemCount() {
        return bluetoothModeList.size();
    }

    /**
     * The three text views are looked up once per inflated row and reused on every later bind of
     * that holder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private final TextView tv_model;
        private final TextView tv_mac;
        private final TextView tv_state;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_model = itemView.findViewById(R.id.tv_model);
            tv_mac = itemView.findViewById(R.id.tv_mac);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
