/*
 * Holds one selectable row for a material send list: identifiers, item name, quantity,
 * destination, expected date and an added marker, all kept as the strings given, plus a checked
 * flag. The constructor builds a click listener bound to this instance, so a row view using it
 * flips this object's flag, which getChecked then reports.
 */
package com.torrarix.desirematerialtracker.model;

import android.view.View;
import android.widget.CheckBox;

import com.torrarix.desirematerialtracker.R;

public class SendMat {

    private String misId, misNo,itemName,itemId, qty, destination,dateExpected,isAdded;
    /**
     * Starts unchecked and changes only through setChecked, which the row listener also calls.
     */
    private boolean mCheckState = false;

    public View.OnClickListener mRowItemData_ClickListener;

    public SendMat(String misId, String misNo, String itemName, String itemId, String qty, String destination, String dateExpected, String isAdded) {
        this.misId = misId;
        this.misNo = misNo;
        this.itemName = itemName;
        this.itemId = itemId;
        this.qty = qty;
        this.destination = destination;
        this.dateExpected = dateExpected;
        this.isAdded = isAdded;
        // Toggles the checked state when the row is tapped in touch mode
        mRowItemData_ClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Looks up the checkbox inside the clicked view; if the view has no such child,
                // the click is ignored and the flag keeps its value.
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkBoxAddItemSend);
                if (cb != null) {
                    // The flag flips only in touch mode. Only the model flag changes here, not the
                    // CheckBox widget's own checked state.
                    if(cb.isInTouchMode()) {
                        setChecked(!getChecked());
                    }
                }
            }
        };
    }

    /*
        Getters & Setters
    */
    public boolean getChecked() {
        return this.mCheckState;
    }

    public void setChecked(boolean b) {
        this.mCheckState = b;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getDestination() {
        return destination;
    }

    public String getDateExpected() {
        return dateExpected;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public String getMisId() {
        return misId;
    }


    public String getItemId() {
        return itemId;
    }
}
