// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Security level of a country (proto3 enum); each known value's wire number is its ordinal. */
public enum f4 {
    UNSPECIFIED, LEVEL_1, LEVEL_2, UNRECOGNIZED;

    /** Returns the value with this wire number, or UNRECOGNIZED. */
    static f4 forNumber(int number) {
        return number >= 0 && number < UNRECOGNIZED.ordinal() ? values()[number] : UNRECOGNIZED;
    }
}
