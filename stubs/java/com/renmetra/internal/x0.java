// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Branch of ProtoSourceParserV1 for each v0 oneof case, at slot case number - 1. */
public final class x0 {
    public static final int[] a = {1, 2, 3};

    private x0() {
    }
}
