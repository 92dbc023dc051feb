/*
 * Holds string constants, each resolved once through StringTable.resolveOrEmpty when the class
 * initializes; all but KEY_L are public for other classes to read.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public class StatKeys {

    private static final String KEY_L = StringTable.resolveOrEmpty("");
    public static final String KEY_A = StringTable.resolveOrEmpty("");
    public static final String KEY_B = StringTable.resolveOrEmpty("");
    public static final String KEY_C = StringTable.resolveOrEmpty("");
    public static final String KEY_D = StringTable.resolveOrEmpty("");
    public static final String KEY_E = StringTable.resolveOrEmpty("");
    public static final String KEY_F = StringTable.resolveOrEmpty("");

    public static final String KEY_G = StringTable.resolveOrEmpty("");
    public static final String KEY_H = StringTable.resolveOrEmpty("");
    public static final String KEY_I = StringTable.resolveOrEmpty("");

    public static final String KEY_J = StringTable.resolveOrEmpty("");
    public static final String KEY_K = StringTable.resolveOrEmpty("");
}
