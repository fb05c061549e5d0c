/*
 * Checks that hasAllWritePermissions holds only when the stored granted set covers all eight write
 * permissions, and that revokeAllPermissions empties the stored set.
 */
package com.yc.pedometer.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HealthConnectUtilsTest {

    @Test
    public void exportNeedsEveryWritePermissionAndRevokeForgetsThem() {
        HealthConnectUtils utils = HealthConnectUtils.getInstance();
        Set<String> all = utils.getWritePermissions();
        assertEquals(8, all.size());

        Set<String> some = new HashSet<>(all);
        // Dropping any one permission out of the eight is enough to make the check fail.
        some.remove(some.iterator().next());
        utils.setSPGrantedPermissions(some);
        assertFalse(utils.hasAllWritePermissions());

        utils.setSPGrantedPermissions(all);
        assertTrue(utils.hasAllWritePermissions());

        utils.revokeAllPermissions();
        assertTrue(utils.getSPGrantedPermissions().isEmpty());
    }
}
