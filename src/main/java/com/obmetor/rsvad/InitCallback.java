/*
 * Reports init outcome: a code plus typed data, or a code plus a message.
 */
package com.obmetor.rsvad;

public interface InitCallback<T> {
     void onSuccess(int errorCode, T data);
     void onFailure(int errorCode, String msg);

}
