// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** A parsed source: its id, a number the parsers always set to -1, and its variant. */
public final class Y0 {
    public final String id;
    public final int number;
    public final h0 variant;

    public Y0(String id, int number, h0 variant) {
        this.id = id;
        this.number = number;
        this.variant = variant;
    }
}
