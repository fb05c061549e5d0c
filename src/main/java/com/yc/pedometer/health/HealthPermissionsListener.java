package com.yc.pedometer.health;

import java.util.Set;

public interface HealthPermissionsListener {
    /**
     * type: the code the query was made with; grantedPermissions: the Health Connect permissions held.
     */
    void getPermissionsCallback(int type, Set<String> grantedPermissions);
}
