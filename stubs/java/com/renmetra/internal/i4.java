// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** IP family of an endpoint (proto3 enum); each known value's wire number is its ordinal. */
public enum i4 {
    UNSPECIFIED, IPV4, IPV6, UNRECOGNIZED;

    /** Returns the value with this wire number, or UNRECOGNIZED. */
    static i4 forNumber(int number) {
        return number >= 0 && number < UNRECOGNIZED.ordinal() ? values()[number] : UNRECOGNIZED;
    }
}
