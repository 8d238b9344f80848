// Stand-in for QQ Connect (com.tencent.tauth.IUiListener): the answer to a QQ share or login.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
