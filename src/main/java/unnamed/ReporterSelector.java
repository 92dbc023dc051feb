package unnamed;

import com.obraren.vipgift.StringTable;

public class ReporterSelector {
    public static StatsTracker select(String channel) {
        if (channel.hashCode() != 523476144 || !channel.equals(StringTable.resolveOrEmpty(""))) {
            return new BasicStatsTracker();
        }
        return new ExtendedStatsTracker();
    }
}
