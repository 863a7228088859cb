/*
 * Keeps a fixed table of USB tokens for native code and supplies that code with device, storage
 * and identity data. The first constructor call in a process sizes the shared static table to 16
 * slots and hands a pseudo ID to native code. UsbHostHandleStart then sets up the storage state,
 * scans attached devices, asks for permission or opens matching ones, and registers receivers that
 * redo this work on USB attach or detach and on media mount or eject. Every open or close rebuilds
 * the list of open file descriptors and passes it to DevUpdate, and native code moves data through
 * the static DevTransData by descriptor. The static helpers read storage paths, package state and
 * device IDs, and keep an ID in a calendar event, all through the application context that the
 * constructor saves.
 */
package com.synelix.qt_skf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UsbHostHandle {
    /**
     * The permission broadcast is made explicit to this package with setPackage, and mxUsbReceiver
     * is registered for it, so only this app receives the grant result.
     */
    private static final String ACTION_USB_PERMISSION   = "com.synelix.qt_skf.USB_PERMISSION";
    /**
     * Direction codes for DevTransData: only TRANS_IN reads, and any other value takes the OUT
     * branch.
     */
    private static final int    TRANS_IN                = 0;
    private static final int    TRANS_OUT               = 1;
    /**
     * The application context saved by every constructor. While it is null, the static helpers
     * return fallback values such as "null", "unknown", false or -10001 instead of calling the
     * platform.
     */
    private static Context      threadContex            = null;
    /**
     * The five arrays below run in parallel and are indexed by slot. gDevCount stays 0 until
     * UsbDevInit, so every table loop runs zero times before that. A valid slot holds a device,
     * and a non-null gUsbConnect entry means that device is open and gFdList holds its descriptor.
     */
    private static int          gDevCount               = 0;
    private static UsbDevice    gUsbDev[]               = null;
    private static int          gFdList[]               = null;
    private static UsbDeviceConnection gUsbConnect[]    = null;
    private static boolean      isDevValid[]            = null;
    /**
     * Set true only in UsbHostHandleStart, so receivers and the first scan happen once per
     * process, whichever instance calls it.
     */
    private static boolean      isSkfThreadStart        = false;
    private static UsbHostHandle gStartedHandle         = null;   // the instance whose receivers UsbHostHandleStart registered
    /**
     * Guards the one-time table allocation and pseudo ID hand-off in the constructor.
     */
    private static boolean      isSkfInit               = false;

    /**
     * Raw calendar provider URIs, used for the account lookup, the event insert, the update and
     * the query.
     */
    private static String       CALENDER_URL            = "content://com.android.calendar/calendars";
    private static String       CALENDER_EVENT_URL      = "content://com.android.calendar/events";

    /**
     * Package name compared against this app's own name to decide whether to request USB
     * permission and whether the constructor starts the soft key service.
     */
    private final String        QUTALK_PACKET_NAME      = "com.weltenix.qutalk";
    private final int           DEV_ADD                 = 0;
    private final int           DEV_REMOVE              = 1;
    /**
     * Two vendor/product pairs are accepted in a scan, but only the second pair is added and
     * opened when an asynchronous grant arrives in mxUsbReceiver.
     */
    private int                 mVendorID               = 1588;
    private int                 mProductID              = 25924;
    private int                 mVendorID_2             = 4625;
    private int                 mProductID_2            = 8482;
    private UsbManager          mUsbManager             = null;
    private UsbDevice           mUsbDevice              = null;
    /**
     * True while a permission request is outstanding. UkeyRequestPermission issues no new request
     * and adds no new device until mxUsbReceiver clears it.
     */
    private boolean             pending                 = false;
    /**
     * Tracks whether the package name and storage path have been sent to native code for the
     * current removable volume; each flag is cleared when the volume disappears so the next mount
     * sends them again.
     */
    private boolean             isPackageSet            = false;
    private boolean             isSdSimInit             = false;
    /**
     * Lets the permission receiver be registered at most once per instance.
     */
    private boolean             isPermReceiverRegistered = false;

    /**
     * The callers here pass 1 after a token is opened or media is mounted, and 0 after a USB
     * detach or media eject.
     */
    @FunctionalInterface
    public interface OnDevListener {
        void onDevStateChanged(int event);
    }

    // One per process, like the registered receivers that report to it: the last one set.
    public static OnDevListener mDevListener    = null;

    /**
     * Implemented in native code. Java passes the package name, the removable storage path, the
     * open descriptor list with its count, log text, the pseudo ID and a service work directory.
     */
    public native int  SetPackageName(String packageName);
    public native int  SetStoragePath(String path);
    public native int  DevUpdate(int devFdList[], int cnt);

    public native int  SetInitLog(String logStr);                       //初始化日志
    public native int  SetUniquePsuedoID(String uniqueIDStr);           //从java层获得
    public native int  SoftKeyServiceStart(String softcardWorkPath);

    /**
     * Linear search over valid slots with UsbDevice.equals. Skipping free slots avoids calling
     * equals on their null entries. Returns the slot index, or -1 when the device is not tracked.
     */
    private int FindUsbDevInList(UsbDevice dev) {
        int i = 0;
        for (i = 0; i < gDevCount; i++)
        {
            if (true == isDevValid[i])
            {
                if (gUsbDev[i].equals(dev)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stops at the first free slot, so i reaches gDevCount only when every slot is valid. With
     * gDevCount 0 (table not allocated) it reports full, so nothing can be added.
     */
    private boolean IsFullInList() {
        int i;
        for (i = 0; i < gDevCount; i++)
        {
            if (false == isDevValid[i]){
                break;
            }
        }

        if (gDevCount <= i)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the existing slot when the device is already tracked, which keeps one slot per
     * device. Otherwise it claims the first free slot, or returns -1 when none is left. Example:
     * slots 0 and 2 valid, slot 1 free, new device goes to slot 1.
     */
    private int SetUsbDevInList(UsbDevice dev) {
        int i = 0;
        for (i = 0; i < gDevCount; i++)
        {
            if (true == isDevValid[i])
            {
                if (gUsbDev[i].equals(dev)) {
                    break;
                }
            }
        }
        if (i < gDevCount)
        {
            return i;
        }
        for (i = 0; i < gDevCount; i++)
        {
            if (false == isDevValid[i])
            {
                gUsbDev[i] = dev;
                isDevValid[i] = true;
                break;
            }
        }
        if (gDevCount <= i){
            return -1;
        }

        return i;
    }

    /**
     * Builds the descriptor array that native code sees and returns how many entries it passed.
     */
    private int DevListUpdate() {
        int i = 0;
        int ValidCnt = 0;
        int tFdList[] = null;

        for (i = 0; i < gDevCount; i++)
        {
            if (true == isDevValid[i])
            {
                ValidCnt++;
            }
        }

        // With no valid slot, a one-element array is passed with a count of 0.
        if (0 == ValidCnt)
        {
            tFdList = new int [1];
            DevUpdate(tFdList, 0);
        }
        else{
            // The array is sized by the number of valid slots, but only slots that are also open
            // are copied. ValidCnt is recounted to that number, so DevUpdate receives the filled
            // prefix length. Example: 3 valid slots with 2 open gives an array of 3 and a count of
            // 2.
            tFdList = new int [ValidCnt];
            ValidCnt = 0;
            for (i = 0; i < gDevCount; i++){
                if ((true == isDevValid[i]) && (null != gUsbConnect[i])){
                    tFdList[ValidCnt] = gFdList[i];
                    ValidCnt++;
                }
            }
        }

        DevUpdate(tFdList, ValidCnt);

        return ValidCnt;
    }

    /**
     * Closes the connection before clearing the slot, then republishes the descriptor list so
     * native code stops seeing the closed descriptor. Indexes at or past gDevCount are ignored.
     */
    private void RemoveFromUsbDevList(int devID){
        String tmpLog = null;

        if (devID >= gDevCount) {
            return;
        }

        if (true == isDevValid[devID]){
            if (gUsbConnect[devID] != null) {
                gUsbConnect[devID].close();
                gUsbConnect[devID] = null;
                tmpLog = new String();
                tmpLog = "usb handle->dev remove , fd:" + gFdList[devID] + "\n";
                SetInitLog(tmpLog);
            }

            gUsbDev[devID] = null;
            isDevValid[devID] = false;
            // -1 marks the descriptor as gone, and the lookups also skip the slot because it is no
            // longer valid.
            gFdList[devID] = -1;
            DevListUpdate();
        }
    }

    /**
     * True only when the device sits in a valid slot and has an open connection. Callers use it so
     * a device is not opened twice.
     */
    private boolean IsUsbDevConnect(UsbDevice dev) {
        int i = 0;
        boolean ret = false;

        for (i = 0; i < gDevCount; i++) {
            if ((true == isDevValid[i]) && (gUsbDev[i].equals(dev))) {
                if (gUsbConnect[i] != null) {
                    ret = true;
                }
                break;
            }
        }

        return ret;
    }

    /**
     * Returns true, meaning ask for permission, when this app is the QUTALK_PACKET_NAME package
     * itself, or when that package is not installed or checkRunningApp reports it false. Another
     * app requests nothing while that package is installed and passes checkRunningApp.
     */
    private boolean UkeyIsNeedRequestPermission(Context context){
        if ((QUTALK_PACKET_NAME.equals(context.getPackageName())) || (HasPackage(QUTALK_PACKET_NAME) == false) || (checkRunningApp(QUTALK_PACKET_NAME) == false)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Receives the result of requestPermission. On a grant for the second vendor/product pair, it
     * claims a slot, opens the device unless it is already open, and reports 1 to the listener.
     */
    private final BroadcastReceiver mxUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // A granted device of the first pair is not added here. It joins the table
                        // on a later scan, where hasPermission is already true.
                        if ((mVendorID_2 == device.getVendorId()) && (mProductID_2 == device.getProductId())) {
                            if ((IsFullInList() != true)
                                    && (SetUsbDevInList(device) >= 0)
                                    && (IsUsbDevConnect(device) != true)) {

                                if (UsbDevConnect(device)) {
                                    SetInitLog("UsbDevConnect ok!\n");
                                    final OnDevListener listener = mDevListener;
                                    if (null != listener) {
                                        // 1: device available
                                        listener.onDevStateChanged(1);
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared after every permission broadcast, granted or denied, so the next scan
                // may ask again.
                pending = false;
            }
        }
    };

    /**
     * Requires mUsbManager, which UkeyRequestPermission sets. Stores the connection and its
     * descriptor in the device's slot, then republishes the list. Returns false when the device
     * has no valid slot or openDevice returns null, and the slot then stays valid but unopened.
     */
    private boolean UsbDevConnect(UsbDevice dev){
        int i = 0;
        boolean ret = false;

        for(i = 0; i < gDevCount; i++)
        {
            if ((true == isDevValid[i]) && (gUsbDev[i].equals(dev))) {
                UsbDeviceConnection tmp = mUsbManager.openDevice(dev);

                if (tmp != null)
                {
                    int fd = tmp.getFileDescriptor();
                    gFdList[i] = fd;
                    gUsbConnect[i] = tmp;
                    String tmpLog = new String();
                    tmpLog = "usb handle->dev connect , fd:" + gFdList[i] + "\n";
                    SetInitLog(tmpLog);

                    DevListUpdate();
                    return true;
                }
            }
        }

        return ret;
    }

    /**
     * Full rescan of attached devices against the table. Known matching devices are marked alive.
     * A new device either gets a permission request (one at a time, through pending) or, if
     * permission is held, is added and opened. Afterwards every valid slot not seen in this scan
     * is closed and removed.
     */
    private void UkeyRequestPermission(Context context) {
        mUsbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);

        if (null != mUsbManager) {
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> iter = deviceList.values().iterator();
            // One flag per slot, set when the slot's device shows up in this scan; anything left
            // false is dropped in the final loop.
            boolean aliveList[] = new boolean[gDevCount];
            int i = 0, j = 0;
            int listID = 0;

            for (i = 0; i < gDevCount; i++) {
                aliveList[i] = false;
            }

            while (iter.hasNext()) {
                mUsbDevice = (UsbDevice) iter.next();
                if (((mVendorID == mUsbDevice.getVendorId()) && (mProductID == mUsbDevice.getProductId()))
                    || ((mVendorID_2 == mUsbDevice.getVendorId()) && (mProductID_2 == mUsbDevice.getProductId())))
                {
                    listID = FindUsbDevInList(mUsbDevice);
                    // Already tracked devices are only marked alive and are not reopened or
                    // re-requested.
                    if (listID >= 0) {
                        aliveList[listID] = true;
                        continue;
                    }
                    // While a request is pending, other new devices are skipped entirely, and a
                    // later scan picks them up.
                    if (pending != true)
                    {
                        if (!mUsbManager.hasPermission(mUsbDevice) ) {
                            if (UkeyIsNeedRequestPermission(context))
                            {
                                Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
                                permissionIntent.setPackage(context.getPackageName());
                                // From Android S the PendingIntent needs FLAG_MUTABLE, because the
                                // system fills in EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED on the
                                // returned intent.
                                int pendingFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
                                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, pendingFlags);
                                IntentFilter filter = new IntentFilter(
                                        ACTION_USB_PERMISSION);
                                // Registered on the application context, and as not exported on
                                // Android 13 and later, where registerReceiver requires an export
                                // flag.
                                if (false == isPermReceiverRegistered) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        context.getApplicationContext().registerReceiver(mxUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                                    } else {
                                        context.getApplicationContext().registerReceiver(mxUsbReceiver, filter);
                                    }
                                    isPermReceiverRegistered = true;
                                }
                                mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
                                pending = true;
                                SetInitLog("no usb permission, now request!\n");
                            }
                        }
                        else {
                            // Permission is already held. If the table is full, the device is
                            // ignored in this scan. Otherwise it is marked alive and opened unless
                            // already open, and the listener hears 1 only when it is opened now.
                            if (IsFullInList() != true) {
                                listID = SetUsbDevInList(mUsbDevice);
                                if (listID >= 0) {
                                    aliveList[listID] = true;
                                    if ((IsUsbDevConnect(mUsbDevice) != true) && (UsbDevConnect(mUsbDevice))) {
                                        final OnDevListener listener = mDevListener;
                                        if (null != listener) {
                                            // 1: device available
                                            listener.onDevStateChanged(1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // drop devices that are no longer attached
            for (j = 0; j < gDevCount; j++)
            {
                // Only valid slots are checked, so free slots are never passed to
                // RemoveFromUsbDevList.
                if (true == isDevValid[j])
                {
                    if (false == aliveList[j])
                    {
                        RemoveFromUsbDevList(j);
                    }
                }
            }
        }
    }

    /**
     * Both attach and detach trigger a full rescan with the saved application context rather than
     * the receiver's context. On detach the listener gets 0 after the rescan, whether or not the
     * detached device was a tracked token.
     */
    private final BroadcastReceiver mxUsbListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // device detached
                UkeyRequestPermission(threadContex);
                final OnDevListener listener = mDevListener;
                if (null != listener) {
                    // 0: device gone
                    listener.onDevStateChanged(0);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // device attached
                UkeyRequestPermission(threadContex);
            }
        }
    };

    /**
     * Allocates the slot arrays. A count of 0 returns early, leaving them null and gDevCount 0,
     * which keeps every loop empty. gDevCount is set last, after all slots are initialised.
     */
    private void UsbDevInit(int UsbDevCnt) {
        int i = 0;
        if (0 == UsbDevCnt){
            return;
        }

        isDevValid = new boolean [UsbDevCnt];
        gUsbDev = new UsbDevice[UsbDevCnt];
        gUsbConnect = new UsbDeviceConnection[UsbDevCnt];
        gFdList = new int [UsbDevCnt];
        for (i = 0; i < UsbDevCnt; i++){
            isDevValid[i] = false;
            gUsbDev[i] = null;
            gUsbConnect[i] = null;
        }

        gDevCount = UsbDevCnt;
    }

    /**
     * Registered on the context passed in, which is the saved application context, so
     * devInsertListenerStop must unregister from that same context.
     */
    private void registerUsbReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        context.registerReceiver(mxUsbListener, filter);
    }

    private void unregisterUsbReceiver(Context context){
        context.unregisterReceiver(mxUsbListener);
    }

    /**
     * The first time a removable volume path is found, it logs the path and sends the package name
     * to native code after a 200 ms pause on API 19 and later, then marks the work done. Later
     * calls only check for the volume and clear the flag when it is gone, so the next mount
     * repeats the setup.
     */
    private void TcardEnvInit(Context context){
        String lpExretPath = null;

        if (false == isPackageSet){
            lpExretPath = getStoragePath();
            if (lpExretPath != null){
                if( 19 <= Build.VERSION.SDK_INT){
                    SetInitLog("ext tcard path cnt: " + context.getExternalFilesDirs("/").length + " ext path:" + lpExretPath + "\n");
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    SetInitLog("package name: " + context.getPackageName() + "\n");
                    SetPackageName(context.getPackageName());
                }

                // Set even below API 19, where nothing was sent.
                isPackageSet = true;
            }
        }else{
            lpExretPath = getStoragePath();

            if (lpExretPath == null){
                isPackageSet = false;
                SetInitLog("no valid tf card!!!\n");
            }
        }
    }

    /**
     * Same pattern as TcardEnvInit, but it sends the removable volume path through SetStoragePath
     * and tracks it with isSdSimInit.
     */
    private void SdSimCaraEnvInit(Context context){
        String lpExretPath = null;

        if (false == isSdSimInit){
            lpExretPath = getStoragePath();
            if (lpExretPath != null){
                SetInitLog("get extern storage path:" + lpExretPath + "\n");
                SetStoragePath(lpExretPath);
                isSdSimInit = true;
            }
        }
        else{
            lpExretPath = getStoragePath();

            if (lpExretPath == null){
                SetInitLog("no valid sd_sim card!!!\n");
                isSdSimInit = false;
            }
        }
    }

    private void registerTcardReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI, and an IntentFilter with no data scheme would
        // not match them.
        filter.addDataScheme("file");

        context.registerReceiver(mxTcardListener, filter);
    }

    private void unregisterTcardReceiver(Context context){
        context.unregisterReceiver(mxTcardListener);
    }

    /**
     * Each construction overwrites the saved application context. Only the first construction in a
     * process allocates the 16-slot table and sends the pseudo ID. Receivers and the device scan
     * are left to UsbHostHandleStart.
     */
    public UsbHostHandle(Context context){
        String AppName = null;

        pending = false;

        threadContex = context.getApplicationContext();
        AppName = threadContex.getPackageName();
        if (false == isSkfInit){
            String buildBrand = null;

            UsbDevInit(16);
            buildBrand = Build.BRAND;
            SetInitLog("get dev brand:" + buildBrand + "\n");

            String uniqueID = GetUniqueID();
            SetUniquePsuedoID(uniqueID);

            SetInitLog("Call of app name:" + AppName + ", UsbHostHandle init ok, version:2.1.14\n");

            isSkfInit = true;
        }else{
            SetInitLog("Call of app name:" + AppName + ", UsbHostHandle reInit ok, version:2.1.14\n");
        }

        // When running as the QUTALK_PACKET_NAME package, the soft key service starts at once in
        // the internal files directory.
        if (QUTALK_PACKET_NAME.equals(AppName))
        {
            SoftKeyServiceStart(threadContex.getFilesDir().getPath());
            SetInitLog("start soft card service!!!\n");
        }
    }

    /**
     * Uses the same internal files directory as the constructor and GetSoftCardWorkspace.
     */
    public void SoftCardServiceNormalStart(){
        SoftKeyServiceStart(threadContex.getFilesDir().getPath());
    }

    /**
     * Same start, but in the app's external files directory, and skipped while no context is
     * saved.
     */
    public void SoftCardServiceStartTest(){
        if (null == threadContex){
            return;
        }

        SoftKeyServiceStart(threadContex.getExternalFilesDir("/").getPath());
    }

    /**
     * Runs once per process. Storage state is set up and an initial scan is made before the
     * receivers are registered. gStartedHandle records this instance so devInsertListenerStop can
     * reach the receivers it owns.
     */
    public void UsbHostHandleStart(){
        if (false == isSkfThreadStart)
        {
            TcardEnvInit(threadContex);

            SdSimCaraEnvInit(threadContex);

            UkeyRequestPermission(threadContex);

            registerUsbReceiver(threadContex);
            registerTcardReceiver(threadContex);
            gStartedHandle = this;

            isSkfThreadStart = true;
            SetInitLog("UsbHostHandleStart ok\n");
        }
    }

    /**
     * Only sets the static listener; the events reach it once UsbHostHandleStart has registered
     * the receivers.
     */
    public void devInsertListenerStart(OnDevListener listener){
        setDevListener(listener);
    }

    /**
     * Unregisters both receivers, those of the instance that UsbHostHandleStart registered, on
     * whichever instance it is called. isSkfThreadStart stays true, so a later UsbHostHandleStart
     * will not register them again.
     */
    public void devInsertListenerStop(){
        gStartedHandle.unregisterUsbReceiver(threadContex);
        gStartedHandle.unregisterTcardReceiver(threadContex);
    }

    private void setDevListener(OnDevListener listener){
        mDevListener = listener;
    }

    /**
     * Called with a descriptor from the list given to DevUpdate. Finds the slot by descriptor,
     * takes the bulk endpoints of interface 0 (the last OUT and the last IN if there are several),
     * and moves DataLen bytes with a 3000 ms timeout. Returns -1 for null or empty data, -2 for an
     * unknown descriptor, -3 for a null interface, -4 when either bulk direction is missing, and
     * otherwise the bulkTransfer result.
     */
    public static int DevTransData(int FdID, int Direct, byte[] Data, int DataLen) {
        int ret = -1;
        int EpCount;
        UsbEndpoint EpIn = null, EpOut = null;
        UsbDeviceConnection lspUsbConnect = null;
        UsbDevice lspUsbDev = null;
        UsbInterface Uf = null;

        if ((null == Data) || (DataLen == 0)){
            return ret;
        }

        lspUsbConnect = FindConnectionByFd(FdID);
        lspUsbDev = FindDevByFd(FdID);

        if ((null == lspUsbDev) || (null == lspUsbConnect)) {
            return -2;
        }

        Uf= lspUsbDev.getInterface(0);

        int i = 0;
        if (Uf != null) {
            for (i = 0; i < Uf.getEndpointCount(); i++) {
                UsbEndpoint ep = Uf.getEndpoint(i);

                // Non-bulk endpoints, such as interrupt or control, are skipped.
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        EpOut = ep;
                    } else {
                        EpIn = ep;
                    }
                } else {
                    continue;
                }
            }
        }else{
            return -3;
        }

        // Both directions must exist even for a one-way transfer.
        if ((null == EpIn) || (null == EpOut))
        {
            return -4;
        }

        if (null != lspUsbConnect) {
            // TRANS_IN reads into Data; any other Direct value writes from Data.
            if (Direct == TRANS_IN) {
                if (null != EpIn) {
                    ret = lspUsbConnect.bulkTransfer(EpIn, Data, DataLen, 3000);
                }
            } else {
                if (null != EpOut) {
                    ret = lspUsbConnect.bulkTransfer(EpOut, Data, DataLen, 3000);
                }
            }
        }

        return ret;
    }

    /**
     * Scans every valid slot without stopping early, so if two slots held the same descriptor, the
     * last one would win.
     */
    private static UsbDevice FindDevByFd(int fd){
        int i = 0;
        UsbDevice tmpDev = null;

        for (i = 0; i < gDevCount; i++){
            if (true == isDevValid[i]){
                if (gFdList[i] == fd){
                    tmpDev = gUsbDev[i];
                }
            }
        }

        return tmpDev;
    }

    /**
     * Same scan as FindDevByFd, returning the slot's connection instead of its device.
     */
    private static UsbDeviceConnection FindConnectionByFd(int fd){
        int i = 0;
        UsbDeviceConnection tmpDev = null;

        for (i = 0; i < gDevCount; i++){
            if (true == isDevValid[i]){
                if (gFdList[i] == fd){
                    tmpDev = gUsbConnect[i];
                }
            }
        }

        return tmpDev;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID and replaces an empty value or the literal text "null" with
     * "serial". Returns "null" while no context is saved.
     */
    public static String GetUniqueID()
    {
        if (null == threadContex){
            return "null";
        }

        String psuedoUniqID = Settings.Secure.getString(threadContex.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (psuedoUniqID.isEmpty() || (psuedoUniqID.equals("null"))) {
            psuedoUniqID = "serial";
        }

        return psuedoUniqID;
    }

    /**
     * Reads Build.SERIAL through reflection, and any exception yields "serial".
     */
    private String getUniquePsuedoID() {

        String serial = "serial";
        try {
            String sel = Build.class.getField("SERIAL").get(null).toString();
            serial = sel;
        } catch (final Exception e) {
            serial = "serial";
        }

        return serial;

    }

    /**
     * Calls getImei(int) through reflection for slots 0 and 1. If the second is empty, the first
     * is returned as is. If both are present, the lexically smaller wins: "35" against "12" gives
     * "12". If only the second is present, the result is "noimei". Any reflection failure falls
     * back to getDeviceId, and a SecurityException there returns null.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> c = tm.getClass();
            Method m = null;
            String imei1 = null;
            String imei2 = null;

            m = c.getMethod("getImei", int.class);
            imei1 = (String) m.invoke(tm, 0);
            imei2 = (String) m.invoke(tm, 1);

            if (TextUtils.isEmpty(imei2)) {
                return imei1;
            }
            else{
                if (!TextUtils.isEmpty(imei1))
                {
                    if(imei1.compareTo(imei2) > 0) {
                        return imei2;
                    }
                    else{
                        return imei1;
                    }
                }
                else{
                    return "noimei";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return tm.getDeviceId();
            } catch (SecurityException se) {
                se.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads the ro.serialno system property through reflection. Returns null when that fails.
     */
    private static String getSerialNumber() {
        String serial = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e){
            e.printStackTrace();
        }

        return serial;
    }

    /**
     * Lists storage volumes through the reflected getVolumeList and returns the path of the first
     * removable one. Returns null when none is removable or reflection fails, and "unknown" while
     * no context is saved. Only the four caught reflection exceptions are absorbed.
     */
    public static String getStoragePath() {
        String path = null;

        if (null == threadContex){
            return "unknown";
        }

        StorageManager mStorageManager = (StorageManager) threadContex.getSystemService(Context.STORAGE_SERVICE);

        Class<?> storageVolumeClazz = null;

        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {

                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);

                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                    if (true == removable) {
                    return path;
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reports true only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    private static boolean checkCalendarPermission(Context context){
        // 检查是否有权限
        int permissionFlag = PackageManager.PERMISSION_GRANTED;
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            permissionFlag = PackageManager.PERMISSION_DENIED;
        }

        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            permissionFlag = PackageManager.PERMISSION_DENIED;
        }

        if (permissionFlag == PackageManager.PERMISSION_DENIED)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 查询有日历帐户的ID，如果没有，返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // Queries all calendars with no filter and uses the _ID of the first row. The finally
        // block closes the cursor on every return path.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                null, null, null);
        try {
            if (cursor == null) {// 查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) {//存在日历帐户
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a 10-minute event into the first calendar account. Returns 0 on success, and -1 with
     * no context, no account, or a failed insert.
     */
    public static int addCalendarEvent(Context context, String title, String description, long reminderTime) {
        if (null == context){
            return -1;
        }

        //获取日历账号id，必须要有日历账号，否则会出现后期查询不到事件
        int calId = checkCalendarAccount(context);
        if (calId < 0) {
            return -1;
        }

        // The Calendar round trip returns reminderTime unchanged, so start equals reminderTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminderTime);
        long start = calendar.getTime().getTime();

        // 10 * 60 * 1000 is 600000 ms, so for a start of T the end is T + 600000.
        calendar.setTimeInMillis(reminderTime + 10 * 60 *1000);
        long end = calendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        // 插入账户的id
        event.put("calendar_id", calId);
        event.put(CalendarContract.Events.DTSTART, start);

        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent =  context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);

        if (newEvent == null) { //添加日历事件失败直接返回
            return -1;
        }

        return 0;
    }

    /**
     * 按标题查询日历事件的描述，找不到时返回null
     */
    public static String queryCalendarDescription(Context context, String title) {
        if (null == context){
            return null;
        }

        // Reads every event with no selection and filters by title in Java, returning the
        // description of the first exact match.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                null, null, null);
        try {
            int count = 0;
            if (cursor == null) {// 查询返回空值
                return null;
            }
            count = cursor.getCount();
            if (count > 0) {

                String titleStr = null;

                cursor.moveToFirst();
                do {
                    titleStr = cursor.getString(cursor.getColumnIndex("title"));
                    // A null or empty title never matches, so the loop runs to the last row and
                    // null is returned.
                    if ((!TextUtils.isEmpty(title)) && (title.equals(titleStr))){
                        String tmp = cursor.getString(cursor.getColumnIndex("description"));

                        return tmp;
                    }
                    else{
                        cursor.moveToNext();
                    }
                }while(!cursor.isAfterLast());
                return null;
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Eject and mount both rerun the two storage setups, then report 0 or 1 to the listener.
     */
    private final BroadcastReceiver mxTcardListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(Intent.ACTION_MEDIA_EJECT)){
                // sdcard unavailable
                TcardEnvInit(threadContex);
                SdSimCaraEnvInit(threadContex);
                final OnDevListener listener = mDevListener;
                if (null != listener) {
                    // 0: device gone
                    listener.onDevStateChanged(0);
                }
            }else if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
                // sdcard available
                TcardEnvInit(threadContex);
                SdSimCaraEnvInit(threadContex);
                final OnDevListener listener = mDevListener;
                if (null != listener) {
                    // 1: device available
                    listener.onDevStateChanged(1);
                }
            }

        }
    };

    /**
     * Returns "unknown" while no context is saved, otherwise this app's package name.
     */
    public static String GetAppName()
    {
        if (null == threadContex){
            return "unknown";
        }

        return threadContex.getPackageName();
    }

    /**
     * The same internal files directory that is passed to SoftKeyServiceStart. Returns the text
     * "null" when no context is saved.
     */
    public static String GetSoftCardWorkspace(){
        String mSCacheDirPath = null;

        if (null != threadContex){
            mSCacheDirPath = threadContex.getFilesDir().getPath();
        }
        else{
            mSCacheDirPath = "null";
        }

        return mSCacheDirPath;
    }

    /**
     * Goes through installed packages rather than processes. It returns true only when the package
     * is installed, is neither a system app nor an updated system app, and is not in the stopped
     * state. The part before any ':' is compared.
     */
    public static boolean checkRunningApp(String appPackName)
    {
        boolean hasApp = false;

        if (null == threadContex){
            return false;
        }
        PackageManager manager = threadContex.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = manager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);

            String pkName = pak.packageName.split(":")[0];

            //过滤掉系统app和已停止的app
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (pak.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                    && (pak.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {

                if ((null != pkName) && pkName.equals(appPackName)){
                    hasApp = true;
                }
            }
        }

        return hasApp;
    }

    /**
     * True when getPackageInfo finds the package. A NameNotFoundException is logged and gives
     * false.
     */
    public static boolean HasPackage(String packageName)
    {
        if (null == packageName){
            return false;
        }

        PackageInfo packageinfo = null;
        if (null == threadContex){
            return false;
        }
        try {
            packageinfo = threadContex.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 for opt 0 or 1, -10002 for any other value, and -10001 while no context is saved;
     * it does no other work.
     */
    public static int qusafemanagerServiceOpt(int opt){
        if (null == threadContex){
            return -10001;
        }

        if ((0 == opt) || (1 == opt)){
            return 0;
        }
        else{
            return -10002;
        }
    }

    /**
     * Reads the description of the event titled "bindingCode". Returns "null" with no context,
     * "premission cal" without calendar permission, and "novalue" when no such event is found.
     */
    public static String GetUniqueIDFromCalendar(){
        String tmpID = "null";

        if (null == threadContex){
            return tmpID;
        }

        if (false == checkCalendarPermission(threadContex)){
            tmpID = "premission cal";
            return tmpID;
        }

        tmpID = queryCalendarDescription(threadContex, "bindingCode");
        if (null == tmpID){
            tmpID = "novalue";
        }

        return tmpID;
    }

    /**
     * Stores the ID as the description of an event titled "bindingCode", the same title
     * GetUniqueIDFromCalendar searches for. Returns -10001 without a context, -10002 without
     * calendar permission, 0 when an existing event was updated, and otherwise the 0 or -1 from
     * addCalendarEvent.
     */
    public static int SetUniqueIDToCalendar(String inputID){
        if (null == threadContex){
            return  -10001;
        }

        if (false == checkCalendarPermission(threadContex)){
            return -10002;
        }

        // 设置提醒时间
        Calendar calendar1 = Calendar.getInstance();
        // Calendar months are zero-based. set leaves the seconds and milliseconds of the current
        // time, so reminderTime can differ by up to a minute between calls.
        calendar1.set(2037, 0, 1, 1, 30);

        long reminderTime = calendar1.getTimeInMillis();

        ContentValues values = new ContentValues();
        values.put("description", inputID);
        // Updates every event titled "bindingCode". Any positive count returns 0, so a new event
        // is inserted only when none exists.
        int updated = threadContex.getContentResolver().update(Uri.parse(CALENDER_EVENT_URL), values, "title=?", new String[]{"bindingCode"});
        if (updated > 0) {
            return 0;
        }

        return addCalendarEvent(threadContex, "bindingCode", inputID, reminderTime);
    }

    /**
     * Asks the media scanner to scan the Android folder of the removable volume. The callback only
     * logs the path and URI, and exceptions are printed rather than raised.
     */
    public static void scanFile(){
        if (null == threadContex){
            return;
        }

        String extPath = getStoragePath() + "/Android/";

        try{
            MediaScannerConnection.scanFile(threadContex,
                    new String[]{extPath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("*******", "Scanned " + path + ":");
                            Log.i("*******", "-> uri=" + uri);
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The intent carries only a data URI parsed from the argument, with no action or component.
     * FLAG_ACTIVITY_NEW_TASK is needed because the saved context is not an activity. Returns true
     * once startActivity returns, and any exception from it reaches the caller.
     */
    public static boolean callOtherAppCmd(String packageName){
        Intent intent = null;

        if (null == threadContex){
            return false;
        }

        intent = new Intent();
        intent.setData(Uri.parse(packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        threadContex.startActivity(intent);
        return true;
    }

}
