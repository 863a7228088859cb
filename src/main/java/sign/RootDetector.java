/*
 * Reports whether the running process looks rooted or hooked, using only local evidence: file
 * paths in this process's memory map, a stack trace taken on the spot, a private method cache read
 * by reflection, su binaries at known paths, and the results of spawning shell commands. isRooted
 * and isHooked each OR their private checks with short-circuit evaluation, so a later check runs
 * only when every earlier one returned false. isSafe runs isRooted first and runs isHooked only
 * when no root evidence was found. The checks log what they find, swallow the exceptions they
 * catch, and report false in that case.
 */
package sign;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RootDetector {
    /**
     * Tag for every log call in this class except the debug message in canExecuteSu.
     */
    private static final String TAG = "i";

    /**
     * Collects the last space-separated column of each maps line ending in .so or .jar, which is
     * the mapped file path. It returns true at the first path that contains either marker. The set
     * drops duplicates, because one file is usually mapped by several lines, one per segment.
     */
    private static boolean hasHookLibraries() {
        try {
            Set<String> libraries = new HashSet<String>();
            int pid = android.os.Process.myPid();
            String fileName = "/proc/" + pid + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }
            reader.close();
            Iterator iterator = libraries.iterator();
            while (iterator.hasNext()) {
                String library = (String) iterator.next();
                if (library.contains("com.saurik.substrate")) {
                    Log.i(TAG, "Substrate shared object found: " + library);
                    return true;
                }
                if (library.contains("XposedBridge.jar")) {
                    Log.i(TAG, "Xposed JAR found: " + library);
                    return true;
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unreadable maps file, is logged and counted as no hook
            // found.
            Log.e(TAG, e.toString());
        }

        return false;
    }

    /**
     * Throws and catches an exception only to capture the current thread's stack trace, then scans
     * the frames from the innermost outward. A second ZygoteInit frame anywhere in the trace
     * counts as evidence of a hooking framework. The other branches match known hook-dispatch
     * frames by exact class and method name.
     */
    private static boolean hasHookStack() {
        try {
            throw new Exception("findhook");
        } catch (Exception e) {
            // Counts matching frames across the whole trace, not only adjacent ones.
            int xposedStackCounter = 0;
            for (final StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    xposedStackCounter++;
                    if (xposedStackCounter == 2) {
                        Log.i(TAG, "Substrate is active on the device.");
                        return true;
                    }
                }

                if (stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2")
                        && stackTraceElement.getMethodName().equals("invoked")) {
                    Log.i(TAG, "A method on the stack trace has been hooked using Substrate.");
                    return true;
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("main")) {
                    Log.i(TAG, "Xposed is active on the device.");
                    return true;
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                    Log.i(TAG, "A method on the stack trace has been hooked using Xposed.");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHooked() {
        // Order of cost: a file scan, then a stack scan, then a reflective lookup.
        return hasHookLibraries() || hasHookStack() || hasXposedCache();
    }

    public static boolean isRooted() {
        // findSuFile never returns null. When no candidate exists it returns the File for the last
        // path in its list, so isExecutable still runs ls on that path.
        return hasSuBinary() || canExecuteSu() || isExecutable(findSuFile().getPath()) || hasSuCommand();
    }

    public static boolean isSafe() {
        // Can block, because isRooted may spawn su, ls and which and wait for su to exit.
        return !isRooted() && !isHooked();
    }

    /**
     * Starts su and writes exit to its standard input. Exit status 0 means the root shell started
     * and ended normally. When su is absent, exec throws IOException and the catch returns false.
     * waitFor blocks until su exits.
     */
    private static boolean canExecuteSu() {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                Log.i(TAG, "checkRootExecutable is true");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.d("*** DEBUG ***", "Unexpected error - Here is what I know: "
                    + e.getMessage());
            return false;
        } finally {
            // Runs on every path, closing the pipe and destroying the process; any error here is
            // ignored.
            try {
                if (os != null)
                    os.close();
                process.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Probes the paths in order and returns the first one that exists.
     */
    private static File findSuFile() {
        String[] strArr = new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        File file = null;
        for (int i = 0; i < strArr.length; i++) {
            file = new File(strArr[i]);
            if (file.exists()) {
                Log.i(TAG, "checkRootFile = " + file.getPath());
                return file;
            }
        }
        // Reached only when nothing exists; file then holds the last candidate.
        return file;
    }

    /**
     * Runs ls -l on the path and reads only the first output line. For a line like -rwsr-xr-x,
     * index 3 is 's' and the result is true; -rw-r--r-- gives 'r' and false. A missing path makes
     * ls write only to stderr, so readLine returns null and the result is false.
     */
    private static boolean isExecutable(String filePath) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // the fourth character of the "ls -l" line is the owner's execute or setuid flag
            String str = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                Log.i(TAG, "flag = " + flag);

                if (flag == 's' || flag == 'x') {
                    Runtime.getRuntime().exec("su ").destroy();
                    Log.i(TAG, "isCanExecute = " + flag);
                    return true;
                }
            }

        } catch (IOException e) {
        } finally {
            if (p != null) {
                p.destroy();
            }

        }

        return false;
    }

    /**
     * Runs which su. Any line on stdout means su is on the PATH, and that line is logged. Empty
     * output, or any Throwable while starting or reading, gives false.
     */
    private static boolean hasSuCommand() {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = in.readLine();
            if (line == null) {
                return false;
            }
            Log.i(TAG, "checkSuFile = " + line);
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Reads the private methodCache map of the hooking helper class by reflection. If that class
     * is not loadable in this process, Class.forName throws and the result is false. Lower-casing
     * each key lets setPreviewCallback and onPreviewFrame entries match, so any cached
     * camera-related method counts as a hook.
     */
    private static boolean hasXposedCache() {
        try {
            Class<?> xposedHelpers = Class.forName("de.robv.android.xposed.XposedHelpers");
            Field field = xposedHelpers.getDeclaredField("methodCache");
            field.setAccessible(true);
            Set<Object> keySet = ((Map) field.get(xposedHelpers)).keySet();
            if (!keySet.isEmpty()) {
                for (Object key : keySet) {
                    //拦截相机
                    String keys = key.toString().toLowerCase();
                    if (keys.contains("camera") || keys.contains("onpreviewframe") || keys.contains("setpreviewcallback")) {
                        Log.i(TAG, "checkHook camera api method found");
                        return true;
                    }
                }
            }
        } catch (NoSuchFieldException | ClassNotFoundException
                | IllegalAccessException e) {
        }
        return false;
    }

    /**
     * Checks only two common su locations. The log line re-tests both files rather than reusing
     * the result.
     */
    private static boolean hasSuBinary() {
        boolean _isRoot = false;
        try {
            _isRoot = new File("/system/bin/su").exists()
                    || new File("/system/xbin/su").exists();

            Log.i(TAG, "_isRoot = " + new File("/system/bin/su").exists() + ", " + new File("/system/xbin/su").exists());
        } catch (Exception e) {

        }
        return _isRoot;
    }
}
