/*
 * Base Handler that holds its owner through a WeakReference and passes each message with the owner
 * to a subclass hook on the looper's thread, dropping messages once the owner is collected.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> owner;

    public WeakHandler(Looper looper, T owner) {
        super(looper);
        this.owner = new WeakReference(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's default handleMessage does nothing, so the owner check that follows decides
        // whether the message is used.
        super.handleMessage(msg);
        if (this.owner.get() == null) {
            return;
        } else {
            this.dispatchMessage(this.owner.get(), msg);
        }
    }

    protected abstract void dispatchMessage(T owner, Message msg);
}
