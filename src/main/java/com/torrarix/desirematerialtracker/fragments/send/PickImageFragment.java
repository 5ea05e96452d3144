/*
 * Offers camera or gallery as the image source in a bottom sheet and reports the choice through
 * the ImagePickerInterface given to the constructor. setupDialog inflates the picker layout and
 * wires the two rows. Each row calls its callback and then dismisses, so the caller starts its own
 * picking flow while the sheet is still attached.
 */
package com.torrarix.desirematerialtracker.fragments.send;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.interfaces.ImagePickerInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PickImageFragment extends BottomSheetDialogFragment {

    private ImagePickerInterface imagePickerInterface;

    public PickImageFragment(ImagePickerInterface imagePickerInterface) {
        this.imagePickerInterface = imagePickerInterface;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_image_picker, null);
        dialog.setContentView(v);

        LinearLayout linearCameraPicker, linearGalleryPicker;

        linearCameraPicker = (LinearLayout) v.findViewById(R.id.linearCameraPicker);
        linearGalleryPicker = (LinearLayout) v.findViewById(R.id.linearGalleryPicker);

        linearCameraPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No image is picked here; the sheet only relays which source was tapped, and the
                // caller does the rest.
                imagePickerInterface.onCameraSelected();
                dismiss();
            }
        });

        linearGalleryPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerInterface.onGallerySelected();
                dismiss();
            }
        });
    }
}
