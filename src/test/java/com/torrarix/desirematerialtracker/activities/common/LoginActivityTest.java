package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.torrarix.desirematerialtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startsOnTheLoginForm() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.txtUserNameLogin).isShown());
        assertTrue(activity.findViewById(R.id.txtPasswordLogin).isShown());
        assertTrue(activity.findViewById(R.id.txtCompanyNameLogin).isShown());
        assertFalse(activity.findViewById(R.id.linearApprovalCodeLogin).isShown());
    }
}
