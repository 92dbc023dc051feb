/*
 * Builds and registers a broadcast receiver for two decoded actions under a decoded data scheme,
 * and turns each broadcast into an install or remove call on the listener with the package name.
 * The name is taken from the intent's data string, and broadcasts with any other action are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.vipgift.StringTable;

/**
 * 监听应用安装卸载事件
 */
public class AppEventReceiver {
    public static BroadcastReceiver register(Context context, AppEventListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes the broadcast to the analytics auto-track helper before it is handled.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String data = intent.getDataString();
                String pkgName;
                if (data != null && !data.isEmpty()) {
                    // split treats the separator as a regex. Exactly two parts means the second is
                    // the package name; any other count passes the whole data string, and a null
                    // or empty data string is passed through as is.
                    String[] array = data.split(StringTable.decode(""));
                    if (array != null && array.length == 2) {
                        pkgName = array[1];
                    } else {
                        pkgName = data;
                    }
                } else {
                    pkgName = data;
                }
                if (StringTable.decode("").equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onPackageAdded(pkgName);
                    }
                } else if (StringTable.decode("").equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onPackageRemoved(pkgName);
                    }
                }
            }
        };

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringTable.decode(""));
        intentFilter.addAction(StringTable.decode(""));
        intentFilter.addDataScheme(StringTable.decode(""));
        // With a null context the receiver is still returned but is never registered.
        if (context != null) {
            context.registerReceiver(receiver, intentFilter);
        }

        return receiver;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs.
     */
    public interface AppEventListener {

        /**
         * 安装事件
         *
         * @param pkgName 安装包package name
         */
        default void onPackageAdded(String pkgName) {
        }

        /**
         * 卸载事件
         *
         * @param pkgName 卸载包package name
         */
        default void onPackageRemoved(String pkgName) {
        }
    }
}
