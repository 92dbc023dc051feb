/*
 * Reports whether the device has an active network that is marked available. It returns false for
 * a null context, a missing connectivity service or no active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obraren.vipgift.StringTable;

/**
 * 描述：网络工具类，提供网络连通性检测方法。
 */
public class NetworkStateUtils {

    public static boolean isNetworkAvailable(Context context) {
        // 判断context是否为空
        if (context == null) {
            return false;
        }
        // The system service name is looked up through StringTable, and the result is cast to
        // ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringTable.decode(""));
        // 判断连接管理器是否为空
        if (connectivityManager == null) {
            return false;
        }
        // 通过连接管理器获取网络信息
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 判断网络信息是否为空
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable();
    }

}
