package unnamed;

import com.obraren.vipgift.StringTable;

public class ReporterFactory {
    public static DownloadTask2 create(String channel) {
        if (channel.hashCode() == 523476144) {
            channel.equals(StringTable.resolveOrEmpty(""));
        }
        return new DefaultEventReporter();
    }
}
