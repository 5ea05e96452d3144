/*
 * Tests the DbHelper cache of material that has been sent, using a Robolectric application
 * context. Three lines are stored for two MIS numbers, out of order. The test then checks that the
 * distinct MIS numbers come back sorted, and that the lines for one MIS come back in the order
 * they were inserted, with their transport fields kept.
 */
package com.torrarix.desirematerialtracker.database;

import static org.junit.Assert.assertEquals;

import com.torrarix.desirematerialtracker.model.SendMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Only the MIS id, MIS number, item id and item name change from call to call. The other
     * columns are fixed, so the transport values checked below are the same for every line.
     */
    private void insertLine(DbHelper db, String misId, String misNo, String itemId, String itemName) {
        db.insertSendMaterial(misId, misNo, "1-May-2026", "10:00", itemId, itemName, "Stores", "4", "",
                "inserted", "updated", "Approved", "CH-" + misNo, "type-id", "Courier", "GST1");
    }

    @Test
    public void sendListCacheGroupsLinesByMisInMisNoOrder() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // "MIS/2" is inserted before "MIS/1". The expected list, "MIS/1" then "MIS/2", therefore
        // depends on ordering by MIS number, not on the order of insertion.
        insertLine(db, "m2", "MIS/2", "i1", "Cable");
        insertLine(db, "m1", "MIS/1", "i2", "Bolt");
        insertLine(db, "m2", "MIS/2", "i3", "Pipe");

        assertEquals(Arrays.asList("MIS/1", "MIS/2"), db.getDistinctMISNoSendMaterial());

        List<SendMaterial> lines = db.getSendMaterialList("MIS/2");
        assertEquals(2, lines.size());
        // Items i1 ("Cable") and i3 ("Pipe") were inserted in that order, and the bolt line
        // belongs to the other MIS, so exactly two lines are expected here.
        assertEquals("Cable", lines.get(0).getItemName());
        assertEquals("Pipe", lines.get(1).getItemName());
        // The misId "m2" that was passed as the first argument comes back through
        // getStkTransferId.
        assertEquals("m2", lines.get(1).getStkTransferId());
        assertEquals("type-id", lines.get(1).getTransportTypeId());
        assertEquals("Courier", lines.get(1).getTransportName());
    }
}
