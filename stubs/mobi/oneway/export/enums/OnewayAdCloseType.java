package mobi.oneway.export.enums;

/**
 * Stand-in for the Oneway SDK's close type of a shown ad.
 */
public enum OnewayAdCloseType {
    SKIPPED, COMPLETED, ERROR
}
