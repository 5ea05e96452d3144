/*
 * Shows a list of Photos as rows, each with its image loaded by Glide from the photo's path and a
 * label numbered from one. Tapping a row starts ImageViewActivity with that path under the
 * "imageUri" extra. The adapter keeps a reference to the caller's list rather than a copy, so the
 * list's size and order at bind time decide what each row shows.
 */
package com.torrarix.desirematerialtracker.adapters.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.activities.common.ImageViewActivity;
import com.torrarix.desirematerialtracker.model.Photos;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.VhImages> {
    /**
     * Used to inflate rows, as the Glide load scope, and as the starting point for the viewer
     * activity.
     */
    private Context context;
    private List<Photos> data;

    public ImagesAdapter(Context context, List<Photos> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public VhImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself while
        // the layout's params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_images, parent, false);

        return new VhImages(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhImages holder, int position) {
        // An empty or null path skips the load and clears the row, so a recycled row does not keep
        // the image it showed before.
        if (!TextUtils.isEmpty(data.get(position).getImagePath())) {
            Glide.with(context)
                    .load(data.get(position).getImagePath())
                    .asBitmap()
                    .into(holder.img);
        } else {
            Glide.clear(holder.img);
        }

        // The label follows the row position, not any photo field: position 0 shows "Image 1" and
        // position 4 shows "Image 5".
        holder.lblImageName.setText("Image ".concat(String.valueOf(position + 1)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // The path is passed unchanged, so a row with no image still opens the viewer,
                    // with an empty or null extra.
                    intent.putExtra("imageUri", data.get(position).getImagePath());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhImages extends RecyclerView.ViewHolder {
        ImageView img;
        TextView lblImageName;

        VhImages(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.imgItemImageFromSender);
            lblImageName = itemView.findViewById(R.id.imgNameItemImage);
        }
    }
}
