/*
 * Returns ChannelDownloadTask only when channel equals one StringTable string, and
 * DefaultDownloadTask otherwise; the hash comparison comes before equals.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public class DownloadTaskSelector {
    public static RewardDownloadTask select(String channel) {
        if (channel.hashCode() != 523476144 || !channel.equals(StringTable.resolveOrEmpty(""))) {
            return new DefaultDownloadTask();
        }
        return new ChannelDownloadTask();
    }
}
