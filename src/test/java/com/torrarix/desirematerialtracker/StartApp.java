package com.torrarix.desirematerialtracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrarix.desirematerialtracker.activities.common.LoginActivity;
import com.torrarix.desirematerialtracker.api.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.ApiServer;

/**
 * The start example (README, "Start"): starts the API server replacement, points the app at it,
 * grants the permissions a user would grant, launches the login screen under Robolectric and
 * prints what it shows; a picture of it goes to target/start.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Set before the activity is built, and cleared in finally even when the run fails.
        System.setProperty(APIClient.KEY_SERVER, server.url());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes draw produce real pixels. At w360dp-h640dp-xhdpi the
            // bitmap is 720x1280.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // The form slides in: a first frame starts its animations, the second shows where they end.
            screen.draw(new Canvas(bitmap));
            // Advances the looper clock by two seconds so the animations reach their end before
            // the second draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screen.draw(new Canvas(bitmap));

            System.out.println();
            System.out.println("API server replacement at " + server.url() + " (materialtracker.server)");
            System.out.println("The login screen shows:");
            print(screen, "  ");
            // The path is relative to the working directory; the target directory must exist, or
            // FileOutputStream throws.
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
            System.out.println();
        } finally {
            System.clearProperty(APIClient.KEY_SERVER);
            server.stop();
        }
    }

    /** Prints the texts of the shown views, and an empty field's hint in brackets. */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // EditText extends TextView, so it must be checked first for an empty field's hint to be
        // printed.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + (field.length() > 0 ? field.getText() : "[" + field.getHint() + "]"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
