package com.talrolia.intelligenceportal.utils.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.IBinder;

import com.talrolia.intelligenceportal_jiangning.HooAidlCallback;
import com.talrolia.intelligenceportal_jiangning.HooAidlInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-program process reaches the app's functions through HooService: a call on its binder
 * goes to the registered expand method and the answer comes back through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HooServiceTest {

    @Test
    public void binderCallsTheRegisteredExpandMethod() throws Exception {
        final List<String> answers = new ArrayList<>();
        IHooExpandMethod previous = InsertedObjectManager.getCallHooExpandMethod();
        InsertedObjectManager.setCallHooExpandMethod(new IHooExpandMethod() {
            @Override
            public void callHooAppExpandMethod(String methodName, String arguments, HooAidlCallback callback) {
                try {
                    callback.callback(methodName + ":" + arguments);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        try {
            HooService service = Robolectric.setupService(HooService.class);
            IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), HooService.class));
            assertNotNull(binder);
            HooAidlInterface api = HooAidlInterface.Stub.asInterface(binder);
            api.callHooExpandMethod("getMobile", "{}", new HooAidlCallback.Stub() {
                @Override
                public void callback(String data) {
                    answers.add(data);
                }
            });
            assertEquals(1, answers.size());
            assertEquals("getMobile:{}", answers.get(0));
        } finally {
            InsertedObjectManager.setCallHooExpandMethod(previous);
        }
    }
}
