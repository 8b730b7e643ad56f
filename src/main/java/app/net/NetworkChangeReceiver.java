package app.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public boolean connected;
    public ResultListener listener;

    public static final String[] keys;

    // Decodes the string table.
    static {
        String[] decoded = new String[6];
        String source = "";
        int limit = 81;
        char chunk = '\u0010';
        int end = -1;
        int count = 0;
        outer:
        while (count < decoded.length) {
            int start = end + 1;
            String part = source.substring(Math.min(start, source.length()), Math.min(start + chunk, source.length()));
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length == 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int index = pos;
                        while (true) {
                            char ch = chars[pos];
                            int slot = index % 7;
                            int mask;
                            if (slot != 0) {
                                mask = 4;
                                if (slot != 1) {
                                    mask = slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 77 : 123 : 120 : 7 : 65;
                                }
                            } else {
                                mask = 116;
                            }
                            chars[pos] = (char) (mask ^ ch);
                            index++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = index;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String text = StringUtils.toInternedString(chars);
                        int stop;
                        if (phase != 0) {
                            int next = count + 1;
                            decoded[count] = text;
                            end = start + chunk;
                            if (end < limit) {
                                chunk = end < source.length() ? source.charAt(end) : 0;
                                count = next;
                                continue outer;
                            }
                            source = "";
                            limit = 52;
                            chunk = '\f';
                            count = next;
                            stop = -1;
                        } else {
                            int next = count + 1;
                            decoded[count] = text;
                            stop = start + chunk;
                            if (stop >= limit) {
                                break outer;
                            }
                            chunk = source.charAt(stop);
                            count = next;
                        }
                        start = stop + 1;
                        part = source.substring(start, start + chunk);
                        phase = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
        keys = decoded;
    }

    public void notifyDisconnected(Object[] args) {
        this.listener.onSuccess(new Object[0]);
    }

    public void notifyConnected(Object[] args) {
        this.listener.onFailure(new Object[0]);
    }

    public NetworkChangeReceiver(Context appContext, ResultListener listener) {
        this.connected = NetworkChangeReceiver.isOnline(new Object[]{appContext});
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean guard = SecureChannel.toggle;
        if (intent.getBooleanExtra(NetworkChangeReceiver.keys[2], false)) {
            this.connected = false;
            this.notifyDisconnected(new Object[0]);
            return;
        }
        NetworkInfo info = NetworkChangeReceiver.getActiveNetwork(new Object[]{context});
        if (info == null || info.isRoaming()) {
            return;
        }
        boolean newConnected = info.isConnected();
        if (this.connected == newConnected) {
            return;
        }
        this.connected = newConnected;
        if (newConnected) {
            this.notifyConnected(new Object[0]);
            if (!guard) {
                return;
            }
        }
        this.notifyDisconnected(new Object[0]);
    }

    public static boolean isOnline(Object[] args) {
        Context appContext = (Context) args[0];
        NetworkInfo info = NetworkChangeReceiver.getActiveNetwork(new Object[]{appContext});
        if (info != null && !info.isRoaming()) {
            return info.isConnected();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetwork(Object[] args) {
        Context context = (Context) args[0];
        try {
            Class contextClass = Context.class;
            String[] keys = NetworkChangeReceiver.keys;
            if (((Integer) contextClass.getMethod(keys[1], String.class).invoke(context, keys[5])).intValue() != 0) {
                return null;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) Context.class.getMethod(keys[0], String.class)
                    .invoke(context, keys[4]);
            Method method = ConnectivityManager.class.getMethod(keys[3], null);
            if (connectivityManager != null) {
                return (NetworkInfo) method.invoke(connectivityManager, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
