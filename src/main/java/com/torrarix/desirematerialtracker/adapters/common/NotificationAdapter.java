/*
 * Shows notifications in a RecyclerView, each row with its message text and date-time string, and
 * passes the tapped notification's id to the callback. Rows are bound straight from the list
 * handed in, with no filtering or reordering.
 */
package com.torrarix.desirematerialtracker.adapters.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.NotificationInterface;
import com.torrarix.desirematerialtracker.model.Notif;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.VhNotification> {

    //variables
    private Context context;
    /**
     * Kept by reference, so the row count and bound rows follow the caller's list.
     */
    private List<Notif> data;

    //interfaces
    private NotificationInterface notificationInterface;

    //constructor
    public NotificationAdapter(Context context, List<Notif> data, NotificationInterface notificationInterface) {
        this.context = context;
        this.data = data;
        this.notificationInterface = notificationInterface;
    }

    //notification view holder
    public class VhNotification extends RecyclerView.ViewHolder {

        TextView lblString;
        TextView lblDateTime;

        //constructor
        public VhNotification(@NonNull View itemView) {
            super(itemView);
            lblString = itemView.findViewById(R.id.notStringItemNotification);
            lblDateTime = itemView.findViewById(R.id.notTimeItemNotification);
        }
    }

    //on create view holder
    @NonNull
    @Override
    public VhNotification onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_notificaiton, parent, false);
        return new VhNotification(v);
    }

    //on bind view holder
    @Override
    public void onBindViewHolder(@NonNull VhNotification holder, final int position) {

        // A null or empty message clears the label, so a reused row does not keep the previous
        // text.
        if (!TextUtils.isEmpty(data.get(position).getNotString())) {
            holder.lblString.setText(data.get(position).getNotString());
        } else {
            holder.lblString.setText("");
        }

        // The date-time is shown as the string stored in the model, with no parsing or formatting.
        if (!TextUtils.isEmpty(data.get(position).getNotDateTime())) {
            holder.lblDateTime.setText(data.get(position).getNotDateTime());
        } else {
            holder.lblDateTime.setText("");
        }

        //on click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is reported; the listener is set again on each bind, so it matches
                // the row's current notification.
                notificationInterface.onNotificationClicked(data.get(position).getNotId());
            }
        });
    }

    //get item count
    @Override
    public int getItemCount() {
        // Counts the list as it stands now.
        return data.size();
    }
}
