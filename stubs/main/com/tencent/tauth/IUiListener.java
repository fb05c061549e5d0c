// Stand-in for the QQ sign-in SDK (com.tencent.tauth): the result listener of Tencent.login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(String error);

    void onCancel();
}
