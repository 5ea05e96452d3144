/*
 * Drives a RecyclerView list of material-receipt rows and lets the list be narrowed by a text
 * search. For each row, onBindViewHolder chooses one transport-detail section by comparing the
 * row's transport option id with ten fixed ids, and fills the shared labels with "N/A" for empty
 * values. It also wires two actions that hand the row's values to the ReceiveMaterialInterface
 * callback. The adapter keeps two list references that start as the same list: the search scans
 * filteredData, and publishResults swaps the match list into data. getItemCount and every bind
 * read data, so the screen follows the latest search.
 */
package com.torrarix.desirematerialtracker.adapters.receive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.fragments.common.ErrorFragment;
import com.torrarix.desirematerialtracker.interfaces.ErrorInterface;
import com.torrarix.desirematerialtracker.interfaces.ReceiveMaterialInterface;
import com.torrarix.desirematerialtracker.model.ReceiveMaterial;
import com.torrarix.desirematerialtracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Filterable lets a caller get the single ReceiveMatFilter through getFilter and run
 * searches whose results replace the list this adapter shows.
 */
public class ReceiveMaterialAdapter extends RecyclerView.Adapter<ReceiveMaterialAdapter.VhReceiveMaterial> implements Filterable {

    /**
     * data is what the screen shows and what getItemCount counts. filteredData is the list the
     * search scans. The constructor points both at the caller's list, and only publishResults
     * moves data to another list.
     */
    private List<ReceiveMaterial> data,filteredData;
    private Context context;
    /**
     * Receives the row values when a row's quantity-update or parcel-received label is tapped. The
     * adapter itself does no receiving work.
     */
    private ReceiveMaterialInterface receiveMaterialInterface;
    /**
     * Compared without case against "All" and "PendingMIS" at the top of each bind. The
     * parcel-quantity check further down sets lblReceiveParcel again for every row.
     */
    private String type;
    /**
     * The ten ids are compile-time constants, so they can serve as string case labels in the bind
     * switch. They are written in lower case and the row id is lowered before the switch, so an id
     * that arrives in upper case still reaches its case.
     */
    private static final String KEY_TRANS_ID_OV="2790300d-872f-4a9a-a692-996f163b467f";
    private static final String KEY_TRANS_ID_TRAVELS="43ad9a1b-b9ff-4620-9a0c-29eff34333b2";
    private static final String KEY_TRANS_ID_COMPANY_VEHICLE="c917778c-3e4f-47c5-9890-de4da617bcdb";
    private static final String KEY_TRANS_ID_CARGO="ea6e4dab-1717-4f89-97ff-9dd84d85d2cc";
    private static final String KEY_TRANS_ID_COURIER="49080939-3086-4f32-835e-e8dfa9f08a95";
    private static final String KEY_TRANS_ID_TRANSPORT="16a56cb6-09c9-46e3-8b11-02ab723b5b33";
    private static final String KEY_TRANS_ID_RAILWAY="5763589c-b0c8-47b2-90f7-4bbb84af1845";
    private static final String KEY_TRANS_ID_PERSON="54bbd3ec-5286-4264-b1f7-f49449e08e1b";
    private static final String KEY_TRANS_ID_AIR="604c1efd-bd71-4464-8bd8-f4d1ab8a1b81";
    private static final String KEY_TRANS_ID_OTHER="b55d377d-d296-419f-b716-a8aa877015ed";
    /**
     * One filter object is made per adapter and handed out by getFilter, so every search a caller
     * starts goes through this same instance and its links to data and filteredData.
     */
    private  ReceiveMatFilter mFilter = new ReceiveMatFilter();

    /**
     * Keeps references to the given list rather than copies, so data and filteredData begin as the
     * same object. Changes the caller makes to that list show up here, after the caller notifies
     * the adapter.
     */
    public ReceiveMaterialAdapter(Context context,List<ReceiveMaterial> data, ReceiveMaterialInterface receiveMaterialInterface,String type) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.receiveMaterialInterface = receiveMaterialInterface;
        this.type = type;
    }

    @NonNull
    @Override
    public ReceiveMaterialAdapter.VhReceiveMaterial onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent gives the row layout params from the RecyclerView. Passing
        // false leaves attaching to the RecyclerView, which adds and removes item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_receive_material,parent,false);
        return new ReceiveMaterialAdapter.VhReceiveMaterial(view);
    }

    /**
     * Runs each time a holder is shown for a row. It sets the transport sections, the parcel
     * state, and six summary labels, then installs the two click listeners. Every value is read
     * again from data at this position, so a holder shows only the row it is bound to now.
     */
    @Override
    public void onBindViewHolder(@NonNull ReceiveMaterialAdapter.VhReceiveMaterial holder, int position) {
        if(type.equalsIgnoreCase("All")){
            holder.lblReceiveParcel.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("PendingMIS")){
            holder.lblReceiveParcel.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for both null and "", so a row with no transport option id
        // skips the switch and loses the whole transport block through the else branch below.
        if(!TextUtils.isEmpty(data.get(position).getTransportOptionTextListId())){
            // Lowered to match the lower-case constants. For example, an id sent with upper-case
            // hex letters becomes equal to the matching constant and selects the same case.
            String transportId = data.get(position).getTransportOptionTextListId().toLowerCase();
            // Each case makes one of the nine sections visible and hides the other eight. An id
            // that matches none of the ten constants hits no case, so no section visibility is set
            // in this pass. The transport block is still shown after the switch.
            switch (transportId.toLowerCase()){
                // KEY_TRANS_ID_OV and KEY_TRANS_ID_COMPANY_VEHICLE share the linearOV section and
                // its four labels. Only the header text set below tells the two apart.
                case KEY_TRANS_ID_OV:
                case KEY_TRANS_ID_COMPANY_VEHICLE:
                    // Every case sets all nine sections explicitly because views are recycled. A
                    // section left VISIBLE by an earlier row would otherwise stay on screen for
                    // this row. For the same reason the shown section starts folded.
                    holder.linearOV.setVisibility(View.VISIBLE);
                    // The inner detail panel is hidden and the arrow reset to 0 degrees, so every
                    // freshly bound row starts folded. The click handler reads that state back
                    // from the views.
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearOVInner.setVisibility(View.GONE);
                    holder.imgOVArrow.setRotation(0);

                    // The switch has already narrowed the id to one of the two shared ids, so
                    // exactly one branch sets the header. With KEY_TRANS_ID_OV it shows
                    // transport_by_own_vehicle; with KEY_TRANS_ID_COMPANY_VEHICLE it shows
                    // transport_by_company_vehicle.
                    if (transportId.toLowerCase().equals(KEY_TRANS_ID_OV)) {
                        holder.lblHeaderOV.setText(context.getResources().getString(R.string.transport_by_own_vehicle));
                    }else if (transportId.toLowerCase().equals(KEY_TRANS_ID_COMPANY_VEHICLE)) {
                        holder.lblHeaderOV.setText(context.getResources().getString(R.string.transport_by_company_vehicle));
                    }

                    // setOnClickListener replaces any listener the recycled view held, so each
                    // bind leaves exactly one toggle on linearOV, tied to this row's position.
                    holder.linearOV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The open or closed state lives only in the inner panel's visibility.
                            // VISIBLE means the tap folds the panel and turns the arrow back to 0
                            // degrees; otherwise the tap fills the labels and unfolds it.
                            if (holder.linearOVInner.getVisibility()==View.VISIBLE) {
                                holder.linearOVInner.setVisibility(View.GONE);
                                holder.imgOVArrow.setRotation(0);
                            }else {
                                // Detail labels are filled only at expand time. An empty field
                                // shows "N/A", so a recycled view keeps no text from an earlier
                                // row.
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblOVCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblOVCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getVehicleNo())){
                                    holder.lblOVVehicleNo.setText(data.get(position).getVehicleNo());
                                }else{
                                    holder.lblOVVehicleNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverNm())){
                                    holder.lblOVPersonName.setText(data.get(position).getDriverNm());
                                }else{
                                    holder.lblOVPersonName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblOVContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblOVContactNo.setText("N/A");
                                }

                                // The panel is made visible before its alpha is set to 0, so the
                                // following animation fades it in from transparent rather than
                                // popping in.
                                holder.linearOVInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearOVInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearOVInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                // A 180-degree arrow marks an open panel. Folding sets it back to
                                // 0, so the arrow stays in step with the panel across taps.
                                holder.imgOVArrow.setRotation(180);
                            }
                        }
                    });
                    // Each case ends in break, so one bind configures exactly one section.
                    break;

                // The travels section uses its own linearTravel container and shows five fields,
                // the only two sections with a GST label being shown here and in several others
                // below.
                case KEY_TRANS_ID_TRAVELS:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.VISIBLE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    // Folded on every bind for the same recycling reason as the own-vehicle
                    // section. A panel opened on an earlier row would otherwise reappear open
                    // here.
                    holder.linearTravelInner.setVisibility(View.GONE);
                    holder.imgTravelArrow.setRotation(0);

                    // Same toggle pattern as linearOV, but filling five labels: transport number,
                    // vehicle number, driver name, contact number and transporter GST number.
                    holder.linearTravel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearTravelInner.getVisibility()==View.VISIBLE) {
                                holder.linearTravelInner.setVisibility(View.GONE);
                                holder.imgTravelArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblTravelName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblTravelName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getVehicleNo())){
                                    holder.lblTravelNo.setText(data.get(position).getVehicleNo());
                                }else{
                                    holder.lblTravelNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverNm())){
                                    holder.lblTravelDriverName.setText(data.get(position).getDriverNm());
                                }else{
                                    holder.lblTravelDriverName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblTravelContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblTravelContactNo.setText("N/A");
                                }

                                // getTransporterGSTNo is also read by the transport, cargo,
                                // courier, air and other sections, each into its own label.
                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblTravelGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblTravelGSTNo.setText("N/A");
                                }

                                holder.linearTravelInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearTravelInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearTravelInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                // Rotation 180 marks this panel open; the collapse branch above
                                // resets it to 0.
                                holder.imgTravelArrow.setRotation(180);
                            }
                        }
                    });

                    break;

                // The railway section shows three fields. getRefNo goes into the label named LrNo,
                // and there is no GST field in this section.
                case KEY_TRANS_ID_RAILWAY:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.VISIBLE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearRailwayInner.setVisibility(View.GONE);
                    holder.imgRailwayArrow.setRotation(0);

                    // The toggle fills transport number, reference number and contact number, then
                    // fades the panel in. Empty values show "N/A".
                    holder.linearRailway.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearRailwayInner.getVisibility()==View.VISIBLE) {
                                holder.linearRailwayInner.setVisibility(View.GONE);
                                holder.imgRailwayArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblRailwayCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblRailwayCompanyName.setText("N/A");
                                }

                                // The same getRefNo value is shown under different labels by
                                // section: LrNo here and in the transport and air sections,
                                // BiltyNo for cargo, ReceiptNo for courier and RefNo for other.
                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblRailwayLrNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblRailwayLrNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblRailwayContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblRailwayContactNo.setText("N/A");
                                }

                                holder.linearRailwayInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearRailwayInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearRailwayInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgRailwayArrow.setRotation(180);
                            }
                        }
                    });

                    break;

                // The transport section shows four fields: company (transport number), LrNo
                // (reference number), contact number and GST number.
                case KEY_TRANS_ID_TRANSPORT:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.VISIBLE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearTransportInner.setVisibility(View.GONE);
                    holder.imgTransportArrow.setRotation(0);

                    // Replaces the listener from any earlier bind of this holder, then toggles
                    // linearTransportInner on each tap.
                    holder.linearTransport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearTransportInner.getVisibility()==View.VISIBLE) {
                                holder.linearTransportInner.setVisibility(View.GONE);
                                holder.imgTransportArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblTransportCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblTransportCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblTransportLrNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblTransportLrNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblTransportContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblTransportContactNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblTransportGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblTransportGSTNo.setText("N/A");
                                }

                                // Shown first and then faded in from alpha 0, matching every other
                                // section's expand step.
                                holder.linearTransportInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearTransportInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearTransportInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgTransportArrow.setRotation(180);
                            }
                        }
                    });
                    break;

                // The cargo section fills four labels; the reference number is shown in the label
                // named BiltyNo.
                case KEY_TRANS_ID_CARGO:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.VISIBLE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearCargoInner.setVisibility(View.GONE);
                    holder.imgCargoArrow.setRotation(0);

                    // Toggle for the cargo panel, built the same way as the other sections: read
                    // inner visibility, then fold or fill and unfold.
                    holder.linearCargo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearCargoInner.getVisibility()==View.VISIBLE) {
                                holder.linearCargoInner.setVisibility(View.GONE);
                                holder.imgCargoArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblCargoCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblCargoCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblCargoBiltyNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblCargoBiltyNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblCargoContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblCargoContactNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblCargoGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblCargoGSTNo.setText("N/A");
                                }

                                // The fade-in starts after the labels are filled, so the panel's
                                // first visible frame already shows this row's values.
                                holder.linearCargoInner.setVisibility(View.VISIBLE);

                                // Start with alpha 0
                                holder.linearCargoInner.setAlpha(0.0f);

                                // Animate translation and alpha
                                holder.linearCargoInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgCargoArrow.setRotation(180);
                            }
                        }
                    });
                    break;

                // The courier section fills four labels; the reference number is shown in the
                // label named ReceiptNo.
                case KEY_TRANS_ID_COURIER:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.VISIBLE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearCourierInner.setVisibility(View.GONE);
                    holder.imgCourierArrow.setRotation(0);

                    // Toggle for the courier panel. As in every section, the labels are filled
                    // fresh on each expand, so edits to the row between taps show on the next
                    // open.
                    holder.linearCourier.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearCourierInner.getVisibility()==View.VISIBLE) {
                                holder.linearCourierInner.setVisibility(View.GONE);
                                holder.imgCourierArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblCourierCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblCourierCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblCourierReceiptNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblCourierReceiptNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblCourierContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblCourierContactNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblCourierGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblCourierGSTNo.setText("N/A");
                                }

                                // Same expand sequence as the other sections: show the panel, set
                                // alpha 0, animate to alpha 1, then turn the arrow to 180.
                                holder.linearCourierInner.setVisibility(View.VISIBLE);

                                // Start with alpha 0
                                holder.linearCourierInner.setAlpha(0.0f);

                                // Animate translation and alpha
                                holder.linearCourierInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgCourierArrow.setRotation(180);
                            }
                        }
                    });
                    break;

                // The person section fills three labels: transport number as company name, driver
                // name as person name, and driver contact number.
                case KEY_TRANS_ID_PERSON:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.VISIBLE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearPersonInner.setVisibility(View.GONE);
                    holder.imgPersonArrow.setRotation(0);

                    // Toggle for the person panel; the collapse branch only hides the panel and
                    // resets the arrow, leaving the label text in place until the next expand
                    // overwrites it.
                    holder.linearPerson.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearPersonInner.getVisibility()==View.VISIBLE) {
                                holder.linearPersonInner.setVisibility(View.GONE);
                                holder.imgPersonArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblPersonCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblPersonCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverNm())){
                                    holder.lblPersonName.setText(data.get(position).getDriverNm());
                                }else{
                                    holder.lblPersonName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblPersonContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblPersonContactNo.setText("N/A");
                                }

                                holder.linearPersonInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearPersonInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearPersonInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgPersonArrow.setRotation(180);
                            }
                        }
                    });
                    break;

                // The air section fills four labels: transport number, reference number (label
                // named LrNo), contact number and GST number.
                case KEY_TRANS_ID_AIR:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.VISIBLE);
                    holder.linearOther.setVisibility(View.GONE);
                    holder.linearAirInner.setVisibility(View.GONE);
                    holder.imgAirArrow.setRotation(0);

                    // Toggle for the air panel, following the same fold/fill-and-unfold pattern.
                    holder.linearAir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearAirInner.getVisibility()==View.VISIBLE) {
                                holder.linearAirInner.setVisibility(View.GONE);
                                holder.imgAirArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblAirCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblAirCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblAirLrNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblAirLrNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblAirContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblAirContactNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblAirGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblAirGSTNo.setText("N/A");
                                }

                                holder.linearAirInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearAirInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearAirInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgAirArrow.setRotation(180);
                            }
                        }
                    });
                    break;

                // The other section fills five labels, the most of any section: transport number,
                // reference number, driver name as contact person, contact number and GST number.
                case KEY_TRANS_ID_OTHER:
                    holder.linearOV.setVisibility(View.GONE);
                    holder.linearTravel.setVisibility(View.GONE);
                    holder.linearCargo.setVisibility(View.GONE);
                    holder.linearCourier.setVisibility(View.GONE);
                    holder.linearTransport.setVisibility(View.GONE);
                    holder.linearRailway.setVisibility(View.GONE);
                    holder.linearPerson.setVisibility(View.GONE);
                    holder.linearAir.setVisibility(View.GONE);
                    holder.linearOther.setVisibility(View.VISIBLE);
                    holder.linearOtherInner.setVisibility(View.GONE);
                    holder.imgOtherArrow.setRotation(0);

                    // Toggle for the other panel; each missing value is shown as "N/A".
                    holder.linearOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.linearOtherInner.getVisibility()==View.VISIBLE) {
                                holder.linearOtherInner.setVisibility(View.GONE);
                                holder.imgOtherArrow.setRotation(0);
                            }else {
                                if (!TextUtils.isEmpty(data.get(position).getTransportNo())){
                                    holder.lblOtherCompanyName.setText(data.get(position).getTransportNo());
                                }else{
                                    holder.lblOtherCompanyName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getRefNo())){
                                    holder.lblOtherRefNo.setText(data.get(position).getRefNo());
                                }else{
                                    holder.lblOtherRefNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverNm())){
                                    holder.lblOtherContactPersonName.setText(data.get(position).getDriverNm());
                                }else{
                                    holder.lblOtherContactPersonName.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())){
                                    holder.lblOtherContactNo.setText(data.get(position).getDriverContactNo());
                                }else{
                                    holder.lblOtherContactNo.setText("N/A");
                                }

                                if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())){
                                    holder.lblOtherGSTNo.setText(data.get(position).getTransporterGSTNo());
                                }else{
                                    holder.lblOtherGSTNo.setText("N/A");
                                }

                                // Visibility first, then alpha 0, then the animated rise to alpha
                                // 1. Reversing the first two steps would not change the result,
                                // since the panel cannot be seen until it is VISIBLE.
                                holder.linearOtherInner.setVisibility(View.VISIBLE);
                                // Start with alpha 0
                                holder.linearOtherInner.setAlpha(0.0f);
                                // Animate translation and alpha
                                holder.linearOtherInner.animate().translationY(0).alpha(1.0f).setListener(null);
                                holder.imgOtherArrow.setRotation(180);
                            }
                        }
                    });
                    break;

            }

            // Shown for any non-empty id, including one that matched no case. In that case the
            // block appears with whatever section visibility the holder last had.
            holder.linearTransportOption.setVisibility(View.VISIBLE);
        }else{
            // Without an id the whole transport block is hidden. The nine inner sections keep
            // their old visibility but cannot be seen inside a GONE parent.
            holder.linearTransportOption.setVisibility(View.GONE);
        }

        // An empty or null parcel quantity means nothing is recorded yet. The row offers
        // lblReceiveParcel and hides the received panel; any quantity text, even "0", does the
        // reverse. This check runs after the type check above, so it decides lblReceiveParcel's
        // final visibility.
        if (TextUtils.isEmpty(data.get(position).getParcelQty())){
            holder.lblReceiveParcel.setVisibility(View.VISIBLE);
            holder.linearParcelReceived.setVisibility(View.GONE);
        }else{
            holder.lblReceiveParcel.setVisibility(View.GONE);
            holder.linearParcelReceived.setVisibility(View.VISIBLE);
        }

        // Each summary label gets its value or "N/A". Because every branch sets text, a recycled
        // holder never keeps an earlier row's text in these six labels.
        if (!TextUtils.isEmpty(data.get(position).getMisNo())){
            holder.lblMISNo.setText(data.get(position).getMisNo());
        }else{
            holder.lblMISNo.setText("N/A");
        }

        if (!TextUtils.isEmpty(data.get(position).getChallanNo())){
            holder.lblChallanNo.setText(data.get(position).getChallanNo());
        }else{
            holder.lblChallanNo.setText("N/A");
        }

        if (!TextUtils.isEmpty(data.get(position).getTrackingId())){
            holder.lblTrackingId.setText(data.get(position).getTrackingId());
        }else{
            holder.lblTrackingId.setText("N/A");
        }

        // The trimmed value is passed through Utils.convertFirstLetterCap before display. The same
        // conversion is applied when the value is handed to the callbacks below, so the screen and
        // the callback receive the same text.
        if (!TextUtils.isEmpty(data.get(position).getSendFrom())){
            holder.lblSendFrom.setText(Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()));
        }else{
            holder.lblSendFrom.setText("N/A");
        }

        if (!TextUtils.isEmpty(data.get(position).getSendTo())){
            holder.lblSendTo.setText(Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()));
        }else{
            holder.lblSendTo.setText("N/A");
        }

        // Shown as given, with no parsing or reformatting. The search below matches on this same
        // raw text.
        if (!TextUtils.isEmpty(data.get(position).getExpectedDateTime())){
           holder.lblDateTime.setText(data.get(position).getExpectedDateTime());
        }else{
            holder.lblDateTime.setText("N/A");
        }

        // Set on every bind so a recycled label always carries the listener for the row it now
        // shows.
        holder.lblReceiveQtyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when getIsReceived is non-empty and equals "True"
                // ignoring case, so "true" or "TRUE" pass. Null, "", "False" or any other text
                // goes to the error branch.
                if(!(TextUtils.isEmpty(data.get(position).getIsReceived()))
                        && data.get(position).getIsReceived().equalsIgnoreCase("True")) {
                    // Passes the row's receive item list, an empty string, the MIS id and number,
                    // the capitalised send-from and send-to values, the expected date-time, the
                    // challan number and the two to-pay values, in the order the interface method
                    // takes them.
                    receiveMaterialInterface.onQtyUpdate(data.get(position).getListItemDetailsReceive(),"",data.get(position).getMisId(), data.get(position).getMisNo(),Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()),
                            Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()), data.get(position).getExpectedDateTime(),data.get(position).getChallanNo(),
                            data.get(position).getToPay(),data.get(position).getToPayAmount());
                }else{
                    // Both ErrorInterface callbacks are empty, so dismissing or retrying only
                    // closes the fragment and changes nothing in the list.
                    ErrorFragment errorFragment = new ErrorFragment("Only HOD can update received quantity, you are not allowed to update.", new ErrorInterface() {
                        @Override
                        public void onDismiss() {
                        }
                        @Override
                        public void onRetry() {
                        }
                    });

                    // The context is checked before use, and the cast needs the adapter's context
                    // to be a FragmentActivity so its support fragment manager can show the error
                    // under the tag "bottom_sheet".
                    if (context != null) {
                        errorFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "bottom_sheet");
                    }
                }
            }
        });

        // Tapping the receive-parcel label always calls onParcelReceived. No received-flag check
        // is made here; the label can only be tapped while the parcel quantity is empty, since
        // that is when it is visible.
        holder.lblReceiveParcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same row values as the quantity update except the empty string and the
                // challan number, with send-from and send-to trimmed and capitalised.
                receiveMaterialInterface.onParcelReceived(data.get(position).getListItemDetailsReceive(),data.get(position).getMisId(),data.get(position).getMisNo(),Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()),Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()),data.get(position).getExpectedDateTime(),
                        data.get(position).getToPay(),data.get(position).getToPayAmount());
            }
        });
    }

    /**
     * Counts data, not filteredData, so after a search the list shows only the matched rows and
     * positions index into the match list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the one shared filter, so a caller's filter(text) call runs performFiltering and
     * then publishResults on this adapter.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Holds every view one row needs, found once when the holder is created, so binding only sets
     * text, visibility and listeners instead of searching the layout again.
     */
    class VhReceiveMaterial extends RecyclerView.ViewHolder {

        TextView lblOVCompanyName,lblOVVehicleNo,lblOVPersonName,lblOVContactNo;

        TextView lblTravelName,lblTravelNo,lblTravelDriverName,lblTravelContactNo,lblTravelGSTNo;

        TextView lblCargoCompanyName,lblCargoBiltyNo,lblCargoGSTNo,lblCargoContactNo;

        TextView lblCourierCompanyName,lblCourierReceiptNo,lblCourierContactNo,lblCourierGSTNo;

        TextView lblTransportCompanyName,lblTransportLrNo,lblTransportContactNo,lblTransportGSTNo;

        TextView lblRailwayCompanyName,lblRailwayLrNo,lblRailwayContactNo;

        TextView lblPersonCompanyName,lblPersonName,lblPersonContactNo;

        TextView lblAirCompanyName,lblAirLrNo,lblAirContactNo,lblAirGSTNo;

        TextView lblOtherCompanyName,lblOtherRefNo,lblOtherContactNo,lblOtherContactPersonName,lblOtherGSTNo;

        TextView lblHeaderOV,lblSendFrom,lblSendTo,lblDateTime,lblMISNo,lblReceiveParcel,lblReceiveQtyUpdate,lblChallanNo,lblTrackingId;

        /**
         * linearTransportOption wraps the nine transport sections, and linearParcelReceived is
         * swapped with lblReceiveParcel by the parcel-quantity check.
         */
        LinearLayout linearOV,linearTransportOption,linearTravel,linearCargo,linearCourier,linearTransport,linearRailway,linearPerson,linearAir,linearOther,linearParcelReceived;

        /**
         * Each section's inner panel holds its detail labels. Bind folds them, and the section's
         * click listener unfolds them.
         */
        LinearLayout linearOVInner,linearTravelInner,linearCargoInner,linearCourierInner,linearTransportInner,linearRailwayInner,linearPersonInner,linearAirInner,linearOtherInner;

        /**
         * Each arrow turns to 180 when its section's inner panel opens and back to 0 when it
         * closes.
         */
        ImageView imgOVArrow,imgTravelArrow,imgCargoArrow,imgCourierArrow,imgTransportArrow,imgRailwayArrow,imgPersonArrow,imgAirArrow,imgOtherArrow;

        /**
         * Every view is looked up by id in the row layout. The casts require each id to name a
         * view of the matching type in that layout.
         */
        VhReceiveMaterial(View itemView) {
            super(itemView);
            lblOVCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameOVItemReceiveMat);
            lblOVVehicleNo = (TextView) itemView.findViewById(R.id.lblVehicelNoOVItemReceiveMat);
            lblOVPersonName = (TextView) itemView.findViewById(R.id.lblPersonNameOVItemReceiveMat);
            lblOVContactNo = (TextView) itemView.findViewById(R.id.lblContactNoOVItemReceiveMat);
            lblHeaderOV = (TextView) itemView.findViewById(R.id.lblHeaderOwnVehicleItemReceiveMat);

            imgOVArrow = (ImageView) itemView.findViewById(R.id.imgArrowLinearTransOVItemReceiveMat);

            linearOV = (LinearLayout) itemView.findViewById(R.id.linearOwnVehicleItemReceiveMaterial);
            linearOVInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataOvItemReceiveMat);

            lblTravelName = (TextView) itemView.findViewById(R.id.lblTravelNameTravelItemReceiveMat);
            lblTravelNo = (TextView) itemView.findViewById(R.id.lblTravelNoTravelItemReceiveMat);
            lblTravelDriverName = (TextView) itemView.findViewById(R.id.lblDriverNameTravelItemReceiveMat);
            lblTravelContactNo = (TextView) itemView.findViewById(R.id.lblContactNoTravelItemReceiveMat);
            lblTravelGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoTravelItemReceiveMat);

            imgTravelArrow = (ImageView) itemView.findViewById(R.id.imgArrowTravelItemReceiveMat);

            linearTravel = (LinearLayout) itemView.findViewById(R.id.linearTravelItemReceiveMaterial);
            linearTravelInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataTravelsItemReceiveMat);

            lblCargoCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameCargoItemReceiveMat);
            lblCargoBiltyNo = (TextView) itemView.findViewById(R.id.lblBiltyNoCargoItemReceiveMat);
            lblCargoGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoCargoItemReceiveMat);
            lblCargoContactNo = (TextView) itemView.findViewById(R.id.lblContactNoCargoItemReceiveMat);
            imgCargoArrow = (ImageView) itemView.findViewById(R.id.imgArrowCargoItemReceiveMat);

            linearCargo = (LinearLayout) itemView.findViewById(R.id.linearCargoItemReceiveMaterial);
            linearCargoInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataCargoItemReceiveMat);

            lblCourierCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameCourierItemReceiveMat);
            lblCourierReceiptNo = (TextView) itemView.findViewById(R.id.lblReceiptNoCourierItemReceiveMat);
            lblCourierContactNo = (TextView) itemView.findViewById(R.id.lblContactNoCourierItemReceiveMat);
            lblCourierGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoCourierItemReceiveMat);
            imgCourierArrow = (ImageView) itemView.findViewById(R.id.imgArrowCourierItemReceiveMat);

            linearCourier = (LinearLayout) itemView.findViewById(R.id.linearCourierItemReceiveMaterial);
            linearCourierInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataCourierItemReceiveMat);

            lblTransportCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameTransportItemReceiveMat);
            lblTransportLrNo = (TextView) itemView.findViewById(R.id.lblLrNoTransportItemReceiveMat);
            lblTransportContactNo = (TextView) itemView.findViewById(R.id.lblContactNoTransportItemReceiveMat);
            lblTransportGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoTransportItemReceiveMat);
            imgTransportArrow = (ImageView) itemView.findViewById(R.id.imgArrowTransportItemReceiveMat);

            linearTransport = (LinearLayout) itemView.findViewById(R.id.linearTransportItemReceiveMaterial);
            linearTransportInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataTransportItemReceiveMat);

            lblRailwayCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameRailwayItemReceiveMat);
            lblRailwayLrNo = (TextView) itemView.findViewById(R.id.lblLrNoRailwayItemReceiveMat);
            lblRailwayContactNo = (TextView) itemView.findViewById(R.id.lblContactNoRailwayItemReceiveMat);
            imgRailwayArrow = (ImageView) itemView.findViewById(R.id.imgArrowRailwayItemReceiveMat);

            linearRailway = (LinearLayout) itemView.findViewById(R.id.linearTrainItemReceiveMaterial);
            linearRailwayInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataTrainItemReceiveMat);

            lblPersonCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNamePersonItemReceiveMat);
            lblPersonName = (TextView) itemView.findViewById(R.id.lblPersonNamePersonItemReceiveMat);
            lblPersonContactNo = (TextView) itemView.findViewById(R.id.lblContactNoPersonItemReceiveMat);
            imgPersonArrow = (ImageView) itemView.findViewById(R.id.imgArrowPersonItemReceiveMat);

            linearPerson = (LinearLayout) itemView.findViewById(R.id.linearPersonItemReceiveMaterial);
            linearPersonInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataPersonItemReceiveMat);

            lblAirCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameAirItemReceiveMat);
            lblAirLrNo = (TextView) itemView.findViewById(R.id.lblLrNoAirItemReceiveMat);
            lblAirContactNo = (TextView) itemView.findViewById(R.id.lblContactNoAirItemReceiveMat);
            lblAirGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoAirItemReceiveMat);
            imgAirArrow = (ImageView) itemView.findViewById(R.id.imgArrowAirItemReceiveMat);

            linearAir = (LinearLayout) itemView.findViewById(R.id.linearAirItemReceiveMaterial);
            linearAirInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataAirItemReceiveMat);

            lblOtherCompanyName = (TextView) itemView.findViewById(R.id.lblCompanyNameOtherItemReceiveMat);
            lblOtherRefNo = (TextView) itemView.findViewById(R.id.lblRefNoOtherItemReceiveMat);
            lblOtherContactNo = (TextView) itemView.findViewById(R.id.lblContactNoOtherItemReceiveMat);
            lblOtherContactPersonName = (TextView) itemView.findViewById(R.id.lblPersonNameOtherItemReceiveMat);
            lblOtherGSTNo = (TextView) itemView.findViewById(R.id.lblGSTNoOtherItemReceiveMat);
            imgOtherArrow = (ImageView) itemView.findViewById(R.id.imgArrowOtherItemReceiveMat);

            linearOther = (LinearLayout) itemView.findViewById(R.id.linearOtherItemReceiveMaterial);
            linearOtherInner = (LinearLayout) itemView.findViewById(R.id.linearTransDataOtherItemReceiveMat);

            // The container that onBindViewHolder shows or hides depending on whether the row has
            // a transport option id.
            linearTransportOption = (LinearLayout) itemView.findViewById(R.id.linearTransportMainItemReceiveMaterial);

            lblSendFrom = (TextView) itemView.findViewById(R.id.lblSendFromItemReceiveMaterial);
            lblSendTo = (TextView) itemView.findViewById(R.id.lblDestinationItemReceiveMaterial);
            lblDateTime = (TextView) itemView.findViewById(R.id.lblDateTimeItemReceiveMaterial);
            lblMISNo = (TextView) itemView.findViewById(R.id.lblMISNoItemReceiveMaterial);
            lblReceiveParcel = (TextView) itemView.findViewById(R.id.lblReceiveParcelItemReceive);
            lblReceiveQtyUpdate = (TextView) itemView.findViewById(R.id.lblReceiveQtyUpdateItemReceive);

            lblChallanNo = (TextView) itemView.findViewById(R.id.lblChallanNoItemReceiveMaterial);
            lblTrackingId = (TextView) itemView.findViewById(R.id.lblTrackingIdItemReceiveMaterial);
            linearParcelReceived = (LinearLayout) itemView.findViewById(R.id.linearParcelReceivedItemReceive);

        }
    }

    //Filter in recycle view
    public class ReceiveMatFilter extends Filter {
        //Filter method
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is turned into a String without a null check, so callers pass text,
            // not null. The query is not trimmed, so a leading space must appear in a field to
            // match.
            String filterText = constraint.toString();
            // This runs on the filter's worker thread, so the result is built in a local list and
            // data is left alone until publishResults runs on the UI thread.
            List<ReceiveMaterial> filteredList = new ArrayList<>();
            // An empty query skips the scan entirely and publishes filteredData as it is.
            if (filterText.isEmpty()) {
                // An empty query restores the full list. Here filteredData holds every row given
                // to the constructor, so this branch puts every row back on screen.
                filteredList = filteredData;
            } else {
                // The scan always runs over filteredData, never over data, so each new query
                // searches the full list rather than the previous matches. Typing "ab" and then
                // "a" widens the result again.
                for (ReceiveMaterial row : filteredData) {
                    // A row matches when any of six raw fields contains the query: MIS number,
                    // tracking id, challan number, send-from, send-to and expected date-time. Each
                    // field is compared in both lower and upper case. For example, query "Ab"
                    // matches MIS number "XAB12" because "xab12" contains "ab".
                    if (row.getMisNo().toLowerCase().contains(filterText.toLowerCase()) || row.getMisNo().toUpperCase().contains(filterText.toUpperCase()) ||  row.getTrackingId().toLowerCase().contains(filterText.toLowerCase()) || row.getTrackingId().toUpperCase().contains(filterText.toUpperCase()) ||
                            row.getChallanNo().toLowerCase().contains(filterText.toLowerCase()) || row.getChallanNo().toUpperCase().contains(filterText.toUpperCase())  || row.getSendFrom().toLowerCase().contains(filterText.toLowerCase())   || row.getSendFrom().toUpperCase().contains(filterText.toUpperCase()) ||
                            row.getSendTo().toLowerCase().contains(filterText.toLowerCase()) || row.getSendTo().toUpperCase().contains(filterText.toUpperCase()) ||
                            row.getExpectedDateTime().toLowerCase().contains(filterText.toLowerCase()) || row.getExpectedDateTime().toUpperCase().contains(filterText.toUpperCase())
                            ) {
                        // Rows are added in the order they appear in filteredData, so the matched
                        // list keeps the original ordering.
                        filteredList.add(row);
                    }
                }
            }

            // FilterResults carries the list from the worker thread to publishResults; count is
            // not set, because publishResults reads only values.
            FilterResults filterResults = new FilterResults();
            // A search result is a new list, so the full list behind filteredData is never changed
            // by a search. publishResults assigns the result to data before the refresh.
            filterResults.values = filteredList;
            return filterResults;
        }

        //Publish the results to change filter list
        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result replaces data, so getItemCount and every later bind read the matched
            // rows. filteredData is untouched, so the next search still has the full list.
            data = (List<ReceiveMaterial>) results.values;
            // A whole-list refresh, since the new list can differ from the old one anywhere. The
            // SuppressLint above silences the lint warning about this call.
            notifyDataSetChanged();
        }
    }
}
