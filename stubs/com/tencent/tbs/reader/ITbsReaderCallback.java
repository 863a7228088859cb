// Stands in for com.tencent.tbs.reader.ITbsReaderCallback of Tencent's TBS document reader (not in
// the tbssdk jar on Maven Central): the reader's event callback.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
