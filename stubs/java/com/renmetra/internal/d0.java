// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import java.util.List;

/** The variant holding a native list and a bid list. */
public final class d0 implements h0 {
    public final List<String> nativeList;
    public final List<String> bid;

    public d0(List<String> nativeList, List<String> bid) {
        this.nativeList = nativeList;
        this.bid = bid;
    }
}
