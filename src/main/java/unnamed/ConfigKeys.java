/*
 * Holds string keys, each resolved through StringTable: two top-level keys, one extra key in
 * ExtraKeys and twenty-nine statistics keys in StatKeys. They come from a method call rather than
 * constant expressions, so the compiler does not inline them into callers. Each value is computed
 * when its interface is first initialized.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public interface ConfigKeys {

    String ROOT_KEY_A = StringTable.resolveOrEmpty("");

    String ROOT_KEY_B = StringTable.resolveOrEmpty("");

    /**
     * Kept in its own nested interface, so callers reference it as ConfigKeys.ExtraKeys.EXTRA_KEY.
     */
    interface ExtraKeys {

        String EXTRA_KEY = StringTable.resolveOrEmpty("");
    }

    /**
     * Interface fields are implicitly public static final; all twenty-nine are resolved together
     * the first time any StatKeys field is read.
     */
    interface StatKeys {

        String KEY_1 = StringTable.resolveOrEmpty("");

        String KEY_2 = StringTable.resolveOrEmpty("");

        String KEY_3 = StringTable.resolveOrEmpty("");

        String KEY_4 = StringTable.resolveOrEmpty("");

        String KEY_5 = StringTable.resolveOrEmpty("");

        String KEY_6 = StringTable.resolveOrEmpty("");

        String KEY_7 = StringTable.resolveOrEmpty("");

        String KEY_8 = StringTable.resolveOrEmpty("");

        String KEY_9 = StringTable.resolveOrEmpty("");

        String KEY_10 = StringTable.resolveOrEmpty("");

        String KEY_11 = StringTable.resolveOrEmpty("");

        String KEY_12 = StringTable.resolveOrEmpty("");

        String KEY_13 = StringTable.resolveOrEmpty("");

        String KEY_14 = StringTable.resolveOrEmpty("");

        String KEY_15 = StringTable.resolveOrEmpty("");

        String KEY_16 = StringTable.resolveOrEmpty("");

        String KEY_17 = StringTable.resolveOrEmpty("");

        String KEY_18 = StringTable.resolveOrEmpty("");

        String KEY_19 = StringTable.resolveOrEmpty("");

        String KEY_20 = StringTable.resolveOrEmpty("");

        String KEY_21 = StringTable.resolveOrEmpty("");

        String KEY_22 = StringTable.resolveOrEmpty("");

        String KEY_23 = StringTable.resolveOrEmpty("");

        String KEY_24 = StringTable.resolveOrEmpty("");

        String KEY_25 = StringTable.resolveOrEmpty("");

        String KEY_26 = StringTable.resolveOrEmpty("");

        String KEY_27 = StringTable.resolveOrEmpty("");

        String KEY_28 = StringTable.resolveOrEmpty("");

        String KEY_29 = StringTable.resolveOrEmpty("");
    }
}
