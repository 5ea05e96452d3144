/*
 * Shows one image full screen in a pinch-zoomable view, loading it with Glide from the "imageUri"
 * string extra of the launching intent.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torrarix.desirematerialtracker.R;
import com.jsibbold.zoomage.ZoomageView;

public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        ZoomageView imgView = (ZoomageView) findViewById(R.id.imgZoomageView);

        Bundle bundle = getIntent().getExtras();

        // Without extras nothing is loaded and the zoom view stays empty.
        if (bundle != null) {
            String imageURL = bundle.getString("imageUri");
            Glide.with(this).load(imageURL).into(imgView);
        }
    }
}
