/*
 * Shows each address as a row with name, phone, a default marker and a province-city-district
 * line, and forwards edit taps to a registered listener. The list is swapped in through
 * setAddresses, which redraws all rows. Binding reads items by position from that list, and each
 * row's edit view gets a debounced click listener that passes the item back.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts to AddressViewHolder; the cast
 * holds because createAddressViewHolder is the only holder factory.
 */
public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AddressListResponse> addresses;
    private OnEditClickListener listener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @NonNull
    public AddressViewHolder createAddressViewHolder(@NonNull ViewGroup parent, int type){
        View v = LayoutInflater.from(context).inflate(R.layout.item_address, parent , false);
        return new AddressViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A list never set, or set to null, counts as zero rows.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AddressViewHolder) holder, position);
    }

    public void bindItem(@NonNull AddressViewHolder holder, int position){
        if (addresses == null || addresses.size() <= 0) return;
        holder.nameView.setText(addresses.get(position).getName());
        holder.phoneView.setText(addresses.get(position).getTel());
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        holder.flagView.setVisibility(addresses.get(position).isIsDefault() ? View.VISIBLE : View.INVISIBLE);
        // For province "A", city "B" and district "C" this shows "A-B-C"; a null part is printed
        // as the text "null" by string concatenation.
        holder.addressView.setText(addresses.get(position).getProvince() + "-" +
                addresses.get(position).getCity() + "-" + addresses.get(position).getDistrict());
        // Each rebinding replaces the row's listener, and the new one captures the position as of
        // that binding.
        holder.editView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is looked up at click time, so a null listener simply ignores the
                // tap.
                if (listener != null) listener.onEditClick(v, addresses.get(position));
            }
        });
    }


    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView phoneView;
        TextView flagView;
        TextView addressView;
        TextView editView;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            phoneView = itemView.findViewById(R.id.phone);
            flagView = itemView.findViewById(R.id.flag);
            addressView = itemView.findViewById(R.id.address);
            editView = itemView.findViewById(R.id.edit);
        }
    }

    /**
     * The list is kept as given, not copied, and notifyDataSetChanged rebinds every visible row.
     */
    public void setAddresses(List<AddressListResponse> addresses){
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public interface OnEditClickListener {
        void onEditClick(View view, AddressListResponse response);
    }

    public void setOnEditClickListener(OnEditClickListener listener){
        this.listener = listener;
    }
}
