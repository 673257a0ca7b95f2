// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Maps a oneof case number of v0 or r4 to its slot in x0.a or w0.d. */
public final class q0 {
    private q0() {
    }

    public static int a(int caseNumber) {
        return caseNumber - 1;
    }
}
