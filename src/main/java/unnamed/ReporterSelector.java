package unnamed;

import com.obraren.vipgift.StringTable;

public class ReporterSelector {
    public static DownloadTask2 select(String channel) {
        if (channel.hashCode() != 523476144 || !channel.equals(StringTable.resolveOrEmpty(""))) {
            return new DefaultEventReporter();
        }
        return new ExtendedStatsTracker();
    }
}
