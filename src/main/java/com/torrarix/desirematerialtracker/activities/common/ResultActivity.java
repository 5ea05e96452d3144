/*
 * Shows a success message with an animation, then after 3.2 seconds moves to a screen chosen by
 * the "Type" extra. "Receive" opens SendReceiveActivity, and "StatusReport" opens
 * StatusReportActivity and passes on the "MisNo" extra. For any other or missing type, the label
 * keeps its layout text and the screen stays open after the delay.
 */
package com.torrarix.desirematerialtracker.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrarix.desirematerialtracker.R;

import pl.droidsonroids.gif.GifImageView;

public class ResultActivity extends AppCompatActivity {

    GifImageView gifImageView;
    String type = "";
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        TextView lblSuccess = findViewById(R.id.lblMsg);
        String misNo = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type can become null if the extra is missing; TextUtils.isEmpty treats null and
            // empty the same.
            type = bundle.getString("Type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "Receive":
                        lblSuccess.setText("Material Received Success !!");
                        break;
                    case "StatusReport":
                        lblSuccess.setText("Material Send Success !!");
                        misNo = bundle.getString("MisNo");
                        break;
                }
            }
        }

        gifImageView = findViewById(R.id.gifSuccess);
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals, and misNo is reassigned above.
        String finalMisNo = misNo;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "Receive":
                            startActivity(new Intent(ResultActivity.this, SendReceiveActivity.class));
                            finish();
                            break;
                        case "StatusReport":
                            Bundle bundle = new Bundle();
                            bundle.putString("MisNo",finalMisNo);
                            startActivity(new Intent(ResultActivity.this, StatusReportActivity.class).putExtras(bundle));
                            finish();
                            break;
                    }
                }
            }
        };
        // Queuing the runnable on the view lets onDestroy remove the same runnable.
        gifImageView.postDelayed(runnable, 3200L);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps a destroyed screen from starting the next one, e.g.
        // when the user leaves before the 3.2 seconds pass.
        gifImageView.removeCallbacks(runnable);
        super.onDestroy();
    }
}
