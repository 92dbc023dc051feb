/*
 * Turns the current network type reported by utilcode's NetworkUtils into a label, with one
 * StringTable entry for each case.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.obraren.vipgift.StringTable;

/**
 * 网络类型判断
 */
public class NetworkTypeHelper {

    public static String getNetworkTypeName(Context context) {
        String netType = "";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();

        switch (networkType) {
            case NETWORK_ETHERNET:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_WIFI:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_4G:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_3G:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_2G:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_UNKNOWN:
                netType = StringTable.resolveOrEmpty("");
                break;
            case NETWORK_NO:
                netType = StringTable.resolveOrEmpty("");
                break;
            // The default branch covers any constant not listed, so every path assigns a
            // StringTable entry and the initial "" is always replaced.
            default:
                netType = StringTable.resolveOrEmpty("");
                break;
        }
        return netType;
    }
}
