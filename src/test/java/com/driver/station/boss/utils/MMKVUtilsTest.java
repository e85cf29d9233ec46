/*
 * Checks that string, boolean, int and long values written through MMKVUtils read back unchanged,
 * and that a removed key is gone with each getter returning its default.
 */
package com.driver.station.boss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.driver.station.boss.AppTestCase;

import org.junit.Test;

public class MMKVUtilsTest extends AppTestCase {

    @Test
    public void valuesRoundTripAndRemovedKeysReadAsDefaults() {
        MMKVUtils.setString("login", "{\"code\":0}");
        MMKVUtils.setBoolean("agree", true);
        // -1 is used so the stored value differs from the default 0 that is read after removal.
        MMKVUtils.setInt("audit_status", -1);
        MMKVUtils.setLong("login_time", 1_700_000_000_000L);
        assertEquals("{\"code\":0}", MMKVUtils.getString("login"));
        assertTrue(MMKVUtils.getBoolean("agree", false));
        assertEquals(-1, MMKVUtils.getInt("audit_status"));
        assertEquals(1_700_000_000_000L, MMKVUtils.getLong("login_time"));
        for (String key : new String[]{"login", "agree", "audit_status", "login_time"}) {
            MMKVUtils.removeKey(key);
            assertFalse(MMKVUtils.contains(key));
        }
        assertNull(MMKVUtils.getString("login"));
        assertFalse(MMKVUtils.getBoolean("agree", false));
        assertEquals(0, MMKVUtils.getInt("audit_status"));
        assertEquals(0L, MMKVUtils.getLong("login_time"));
    }
}
