/*
 * Checks that the profile screen, reached through the home drawer's profile item, fills its fields
 * from the signed-in account. The intent that the drawer item starts is read back from Robolectric
 * and used to build ProfileActivity, whose fields and checkbox are then compared with the fixture
 * server's values for that login.
 */
package com.torrarix.desirematerialtracker.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.torrarix.desirematerialtracker.R;
import com.torrarix.desirematerialtracker.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile, opened from the home drawer. */
public class ProfileActivityTest extends ServerTestCase {

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        signIn("admin", "admin123", "1", "Northfield Constructions Pvt Ltd");
        SendReceiveActivity home = Robolectric.buildActivity(SendReceiveActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);

        // getNextStartedActivity also removes the intent from the queue, so each start can be read
        // only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();

        // The expected strings are compared exactly, so any change of case or format on screen
        // would fail these checks.
        assertEquals("asha", text(profile, R.id.txtFirstNameProfile));
        assertEquals("patel", text(profile, R.id.txtLastNameProfile));
        assertEquals("admin", text(profile, R.id.txtUserNameProfile));
        assertEquals("9876500103", text(profile, R.id.txtMobileNoProfile));
        assertEquals("admin@example.com", text(profile, R.id.txtEmailProfile));
        assertTrue(((CheckBox) profile.findViewById(R.id.cbProfile)).isChecked());
    }

    private static String text(ProfileActivity profile, int id) {
        // Every field read here is an EditText; passing the id of another view type would throw
        // ClassCastException.
        return ((EditText) profile.findViewById(id)).getText().toString();
    }
}
