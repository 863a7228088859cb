// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the base of the detection library: license check, handle creation and the library state.
package com.sensetime.senseid.sdk.liveness.silent.common;

import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.io.File;

public abstract class FinanceLibrary {
    protected volatile boolean mAbortRequest = false;
    private volatile LibraryStatus mStatus = LibraryStatus.IDLE;

    protected abstract int createHandleMethod(String modelFilePath);

    /**
     * The license is accepted when its file exists and is not empty.
     */
    protected ResultCode checkLicense(String licensePath) {
        if (TextUtils.isEmpty(licensePath)) return ResultCode.ERROR_LICENSE_FILE_NOT_FOUND;
        File file = new File(licensePath);
        return file.isFile() && file.length() > 0 ? ResultCode.OK : ResultCode.ERROR_LICENSE_FILE_NOT_FOUND;
    }

    protected ResultCode createHandle(String modelFilePath) {
        mAbortRequest = false;
        if (createHandleMethod(modelFilePath) != 0) {
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_MODEL_FILE_NOT_FOUND;
        }
        changeLibraryStatus(LibraryStatus.PREPARED);
        return ResultCode.OK;
    }

    protected LibraryStatus getLibraryState() {
        return mStatus;
    }

    protected void changeLibraryStatus(LibraryStatus status) {
        mStatus = status;
    }
}
