/*
 * Lists the given users in a bottom sheet and passes the tapped one to the UserInterface from the
 * constructor, then closes the sheet. The adapter gets a wrapping callback, so the caller's
 * callback never has to close the sheet itself.
 */
package com.torrarix.desirematerialtracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.adapters.common.UserAdapter;
import com.torrarix.desirematerialtracker.interfaces.UserInterface;
import com.torrarix.desirematerialtracker.model.User;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class UserFragment extends BottomSheetDialogFragment {

    private List<User> listUser;
    private UserInterface userInterface;

    public UserFragment(List<User> listUser, UserInterface userInterface) {
        this.listUser = listUser;
        this.userInterface = userInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user,null);
        dialog.setContentView(view);

        RecyclerView recyclerViewUser=(RecyclerView) view.findViewById(R.id.recyclerViewUser);
        // Without an activity no layout manager is set, and the list cannot lay out its rows.
        if (getActivity() != null) {
            recyclerViewUser.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewUser.setItemAnimator(new DefaultItemAnimator());
        }
        // listUser is passed to the adapter as given. The wrapper forwards all nine user fields
        // unchanged to the caller's callback and then dismisses, so a selection always closes the
        // sheet.
        UserAdapter userAdapter=new UserAdapter(getActivity(),listUser, new UserInterface() {
            @Override
            public void onUserSelected(String userId, String firstName, String lastName, String userName, String emailId, String mobileNo, String admin, String lastLoginDateTime, String lastLogoutDateTime) {
                userInterface.onUserSelected(userId,firstName,lastName,userName,emailId,mobileNo,admin,lastLoginDateTime,lastLogoutDateTime);
                dismiss();
            }
        });
        recyclerViewUser.setAdapter(userAdapter);

    }
}
