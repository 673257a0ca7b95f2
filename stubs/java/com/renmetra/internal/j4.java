// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Transport of an endpoint (proto3 enum); each known value's wire number is its ordinal. */
public enum j4 {
    UNSPECIFIED, TCP, UDP, UNRECOGNIZED;

    /** Returns the value with this wire number, or UNRECOGNIZED. */
    static j4 forNumber(int number) {
        return number >= 0 && number < UNRECOGNIZED.ordinal() ? values()[number] : UNRECOGNIZED;
    }
}
