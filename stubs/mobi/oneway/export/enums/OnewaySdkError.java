package mobi.oneway.export.enums;

/**
 * Stand-in for the Oneway SDK's error kind of a failed load.
 */
public enum OnewaySdkError {
    LOAD_ERROR
}
