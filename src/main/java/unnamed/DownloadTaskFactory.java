/*
 * Returns a new DefaultDownloadTask whatever the channel is; channel must be non-null because its
 * hashCode is read first.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public class DownloadTaskFactory {
    public static RewardDownloadTask create(String channel) {
        if (channel.hashCode() == 523476144) {
            channel.equals(StringTable.resolveOrEmpty(""));
        }
        return new DefaultDownloadTask();
    }
}
