/*
 * Wakeup listener whose setEnable passes the flag to com.mob.a.a and then records an event with
 * its type, whether it is enabling or disabling.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public class MobWakeup extends BaseWakeup {

    @Override
    protected String getType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public void setEnable(boolean enable) {
        com.mob.a.a(enable, null);
        reportEvent(StringTable.resolveOrEmpty(""), getType());
    }
}
