// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/**
 * Branch tables of ProtoSourceParserV2: d holds the branch for each r4 oneof case at slot case
 * number - 1; the switch maps, indexed by ordinal, hold 0 for values the parser does not accept.
 */
public final class w0 {
    public static final int[] d = {1, 2, 3, 4, 5, 6};
    public static final int[] $SwitchMap$com$renmetra$internal$j4 = new int[j4.values().length];
    public static final int[] $SwitchMap$com$renmetra$internal$i4 = new int[i4.values().length];
    public static final int[] $SwitchMap$com$renmetra$internal$f4 = new int[f4.values().length];

    static {
        $SwitchMap$com$renmetra$internal$j4[j4.TCP.ordinal()] = 1;
        $SwitchMap$com$renmetra$internal$j4[j4.UDP.ordinal()] = 2;
        $SwitchMap$com$renmetra$internal$i4[i4.IPV4.ordinal()] = 1;
        $SwitchMap$com$renmetra$internal$i4[i4.IPV6.ordinal()] = 2;
        $SwitchMap$com$renmetra$internal$f4[f4.LEVEL_1.ordinal()] = 1;
        $SwitchMap$com$renmetra$internal$f4[f4.LEVEL_2.ordinal()] = 2;
    }

    private w0() {
    }
}
