// Stands in for com.hoge.hoosdk.framework.module.HooModule of the Hoo mini-program SDK (not on Maven
// Central): a native module whose @JSMethod methods mini programs call.
package com.hoge.hoosdk.framework.module;

import android.content.Intent;

public abstract class HooModule {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
