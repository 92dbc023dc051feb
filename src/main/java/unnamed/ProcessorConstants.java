/*
 * Eight string constants resolved from StringTable when the interface is initialized; as interface
 * fields they are implicitly public, static and final.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

public interface ProcessorConstants {
    String keyOne = StringTable.resolveOrEmpty("");

    String keyTwo = StringTable.resolveOrEmpty("");

    String keyThree = StringTable.resolveOrEmpty("");

    String keyFour = StringTable.resolveOrEmpty("");

    String keyFive = StringTable.resolveOrEmpty("");

    String keySix = StringTable.resolveOrEmpty("");

    String keySeven = StringTable.resolveOrEmpty("");

    String keyEight = StringTable.resolveOrEmpty("");

}
