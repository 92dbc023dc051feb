/*
 * Stat reporter whose host key is HOST_KEY passed through the inherited getHostXmsensors; all
 * queuing and upload logic comes from BaseStatReporter.
 */
package unnamed;

import android.content.Context;

import com.obraren.vipgift.StringTable;

public final class SensorsStatReporter extends BaseStatReporter {

    private static final String HOST_KEY = StringTable.resolveOrEmpty("");

    public SensorsStatReporter(Context context) {
        super(context);
    }

    @Override
    protected String getHostKey() {
        return getHostXmsensors(HOST_KEY);
    }
}
