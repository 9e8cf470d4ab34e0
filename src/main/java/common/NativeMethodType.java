package common;

/**
 * The commands JS sends through JSSendToNative; the constant names are the command strings.
 */
public enum NativeMethodType {
    callPhone,
    copyText
}
