/*
 * Lists users in a RecyclerView, each row showing the username and a full name built from
 * capitalized first and last names. Tapping a row passes that user's fields to the UserInterface
 * given to the constructor, so the caller decides what selection does. The adapter holds the
 * caller's list and reads it directly for the count, binding and clicks.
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
import com.torrarix.desirematerialtracker.interfaces.UserInterface;
import com.torrarix.desirematerialtracker.model.User;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.VhUser> {

    private Context context;
    private List<User> data;
    /**
     * Receives every row tap; the adapter calls it without checking for null.
     */
    private UserInterface userInterface;


    public UserAdapter(Context context,List<User> data,UserInterface userInterface)
    {
        this.context = context;
        this.data = data;
        this.userInterface = userInterface;
    }

    @NonNull
    @Override
    public VhUser onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(context);
        View v = inf.inflate(R.layout.item_user,parent,false);
        return new VhUser(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VhUser holder, final int position) {

        // An empty username still sets "", so a reused holder never keeps the previous user's
        // name.
        if (!TextUtils.isEmpty(data.get(position).getUserName()))
        {
            holder.lblUserName.setText(data.get(position).getUserName());
        }
        else
        {
            holder.lblUserName.setText("");
        }
        // A missing part becomes "", so the label always joins two parts; with both names missing
        // it shows a single space, and with only a last name it starts with a space.
        String firstName = TextUtils.isEmpty(data.get(position).getFirstName()) ? "" : Utils.convertFirstLetterCap(data.get(position).getFirstName());
        String lastName = !TextUtils.isEmpty(data.get(position).getLastName()) ? Utils.convertFirstLetterCap(data.get(position).getLastName()) : "" ;

        holder.lblName.setText(firstName + " " + lastName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The raw first and last names are passed, not the capitalized forms shown on the
                // row.
                userInterface.onUserSelected(
                        data.get(position).getUserId(),
                        data.get(position).getFirstName(),
                        data.get(position).getLastName(),
                        data.get(position).getUserName(),
                        data.get(position).getEmailId(),
                        data.get(position).getMobileNo(),
                        data.get(position).getIsAdmin(),
                        data.get(position).getLastLoginDateTime(),
                        data.get(position).getLastLogOutDateTime());

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class VhUser extends RecyclerView.ViewHolder
    {
        TextView lblUserName,lblName;


        /**
         * Finds both labels once per holder, leaving onBindViewHolder to set only their text.
         */
        VhUser(@NonNull View itemView) {
            super(itemView);

            lblUserName = (TextView)itemView.findViewById(R.id.lblUserNameItemUser);
            lblName = (TextView)itemView.findViewById(R.id.lblNameItemUser);
        }
    }

}
