/*
 * String constants decoded from StringTable when each interface is initialized, grouped under
 * nested interfaces for preferences and URLs.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public interface Keys {

    interface Prefs {
        String TAG = StringTable.decode("");

        interface PrefsDefaults {
            String NAME = StringTable.decode("");
        }
    }

    interface Urls {
        String PATH = StringTable.decode("");

        interface UrlParams {
            String ID = StringTable.decode("");
        }
    }
}
