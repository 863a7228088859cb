// Stand-in for the FRI Bluetooth ID-card reader SDK (cn.com.fri, not served by any registry):
// the bound service that owns the reader device and its scanner.
package cn.com.fri.BleDeviceService;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.com.fri.device.BleDevice;
import cn.com.fri.device.ConnectionCallback;
import cn.com.fri.scan.BleScanner;
import cn.com.fri.scan.ScanCallback;

public class BleDeviceService extends Service {
    public final BleDevice device = new BleDevice();
    public final BleScanner scanner = new BleScanner();
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BleDeviceService getService() {
            return BleDeviceService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setScanCallback(ScanCallback callback) {
        scanner.setScanCallback(callback);
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        device.setConnectionCallback(callback);
    }

    @Override
    public void onDestroy() {
        scanner.stopScan();
        device.connection.disconnect();
        super.onDestroy();
    }
}
