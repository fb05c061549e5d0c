/*
 * Storage hook to save and load an auth string for each user id.
 */
package com.pellanex.sdk.api;

public interface IAuthStorage {
    boolean writeAuth(String userId, String auth);
    String readAuth(String userId);
}
