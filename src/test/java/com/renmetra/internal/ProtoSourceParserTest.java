/*
 * Feeds ProtoSourceParserV1 and ProtoSourceParserV2 protobuf bytes built by fields(), nesting
 * messages by passing one fields() result as the value of another, and checks the source each
 * returns through A0.a. Both read a payload from field 2 (lists) or 3 (address pools) and a source
 * id, at field 4 in V1 and 7 in V2; V2 also reads an endpoint at 4, a country at 5 and endpoint
 * info at 6. A field neither knows leaves a per-parser unset variant, while unreadable bytes give
 * null.
 */
package com.renmetra.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.protobuf.CodedOutputStream;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/** Tests of ProtoSourceParserV1 and ProtoSourceParserV2 on protobuf bytes encoded here. */
public class ProtoSourceParserTest {
    /**
     * Pools put the four-byte pair under field 1 and the eight-byte pair under field 2, and
     * assertPools expects them as V4 and V6.
     */
    private static final byte[] V4_FIRST = {10, 0, 0, 0};
    private static final byte[] V4_SECOND = {10, 0, 0, 24};
    private static final byte[] V6_FIRST = {0x20, 0x01, 0x0d, (byte) 0xb8, 0, 0, 0, 0};
    private static final byte[] V6_SECOND = {0x20, 0x01, 0x0d, (byte) 0xb8, 0, 0, 0, 48};
    private static final byte[] MALFORMED = {0x12, 0x05, 0x01};

    /**
     * Encodes (field number, value) pairs: a String or byte[] (also an encoded message) as a
     * length-delimited field, an Integer as a varint.
     */
    private static byte[] fields(Object... pairs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Pairs alternate number and value, so an odd count throws ArrayIndexOutOfBoundsException
        // and a non-Integer number a ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            int number = (Integer) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof String) out.writeString(number, (String) value);
            else if (value instanceof byte[]) out.writeByteArray(number, (byte[]) value);
            else out.writeInt32(number, (Integer) value);
        }
        // CodedOutputStream buffers its writes; without flush the byte stream could still be
        // empty.
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] lists() throws IOException {
        // Field 1 twice and field 2 once: assertLists expects repeated entries gathered in order
        // into nativeList and bid.
        return fields(1, "n1", 1, "n2", 2, "b1");
    }

    private static byte[] pools() throws IOException {
        return fields(1, fields(1, V4_FIRST, 2, V4_SECOND), 2, fields(1, V6_FIRST, 2, V6_SECOND));
    }

    private static void assertLists(h0 variant) {
        // Fails with ClassCastException if the parser chose another variant.
        assertEquals(List.of("n1", "n2"), ((d0) variant).nativeList);
        assertEquals(List.of("b1"), ((d0) variant).bid);
    }

    private static void assertPools(h0 variant) {
        C0 pools = ((U) variant).pools;
        assertEquals(1, pools.v4.size());
        assertEquals(1, pools.v6.size());
        assertPair(pools.v4.get(0), V4_FIRST, V4_SECOND, F0.V4);
        assertPair(pools.v6.get(0), V6_FIRST, V6_SECOND, F0.V6);
    }

    private static void assertPair(E0 pair, byte[] first, byte[] second, F0 family) {
        assertArrayEquals(first, pair.first.bytes);
        assertArrayEquals(second, pair.second.bytes);
        assertEquals(family, pair.first.family);
        assertEquals(family, pair.second.family);
    }

    @Test
    public void v1MapsItsThreeVariantsAndUnknownInput() throws IOException {
        A0 parser = ProtoSourceParserV1.INSTANCE;
        Y0 none = parser.a(fields(1, 1, 4, "src-1"));
        assertEquals("src-1", none.id);
        // Field 1 carried 1, yet number stays -1 and the variant is V.a.
        assertEquals(-1, none.number);
        assertSame(V.a, none.variant);
        assertLists(parser.a(fields(2, lists())).variant);
        assertPools(parser.a(fields(3, pools())).variant);
        // A field the format does not know leaves the variant unset.
        Y0 unknown = parser.a(fields(15, "later", 4, "src-2"));
        assertEquals("src-2", unknown.id);
        assertSame(e0.a, unknown.variant);
    }

    @Test
    public void v2MapsSharedVariantsAndUnknownInput() throws IOException {
        A0 parser = ProtoSourceParserV2.INSTANCE;
        // Same layout as V1 except the id, read from field 7.
        Y0 none = parser.a(fields(1, 1, 7, "src-1"));
        assertEquals("src-1", none.id);
        assertEquals(-1, none.number);
        assertSame(V.a, none.variant);
        assertLists(parser.a(fields(2, lists())).variant);
        assertPools(parser.a(fields(3, pools())).variant);
        Y0 unknown = parser.a(fields(15, "later", 7, "src-2"));
        assertEquals("src-2", unknown.id);
        // V2's unset variant is g0.a, not V1's e0.a.
        assertSame(g0.a, unknown.variant);
    }

    @Test
    public void v2EndpointMapsTransportAndIpFamily() throws IOException {
        P udp6 = (P) ProtoSourceParserV2.INSTANCE.a(
                fields(4, fields(1, "edge.example", 2, "/tunnel", 3, 8443, 4, 2, 5, 2))).variant;
        assertEquals("edge.example", udp6.host);
        assertEquals("/tunnel", udp6.path);
        assertEquals(8443, udp6.port);
        assertEquals(O.UDP, udp6.transport);
        assertEquals(F0.V6, udp6.family);
        P tcp4 = (P) ProtoSourceParserV2.INSTANCE.a(fields(4, fields(4, 1, 5, 1))).variant;
        assertEquals(O.TCP, tcp4.transport);
        assertEquals(F0.V4, tcp4.family);
        // Unrecognized values fall back to TCP and ANY.
        P fallback = (P) ProtoSourceParserV2.INSTANCE.a(fields(4, fields(4, 9, 5, 9))).variant;
        assertEquals(O.TCP, fallback.transport);
        assertEquals(F0.ANY, fallback.family);
    }

    @Test
    public void v2CountryPassesOnlyTheTwoKnownSecurityLevels() throws IOException {
        for (int level : new int[] {1, 2}) {
            N country = (N) ProtoSourceParserV2.INSTANCE.a(fields(5, fields(1, "DE", 2, level))).variant;
            assertEquals("DE", country.countryCode);
            // Both known levels pass, and neither sets the IP distribution.
            assertEquals(m.UNSPECIFIED, country.ipDistribution);
        }
        // Unlike the endpoint's fallbacks, a country without a level or with an unknown one makes
        // the whole parse give null.
        assertNull(ProtoSourceParserV2.INSTANCE.a(fields(5, fields(1, "DE"))));
        assertNull(ProtoSourceParserV2.INSTANCE.a(fields(5, fields(1, "DE", 2, 9))));
    }

    @Test
    public void v2EndpointInfoKeepsIdAndBytes() throws IOException {
        // A byte above 127 checks that the info is kept as raw bytes.
        byte[] info = {1, 2, 3, (byte) 0xff};
        M endpoint = (M) ProtoSourceParserV2.INSTANCE.a(fields(6, fields(1, "ep-7", 2, info))).variant;
        assertEquals("ep-7", endpoint.endpointId);
        assertArrayEquals(info, endpoint.endpointInfo);
    }

    @Test
    public void malformedBytesGiveNull() {
        assertNull(ProtoSourceParserV1.INSTANCE.a(MALFORMED));
        assertNull(ProtoSourceParserV2.INSTANCE.a(MALFORMED));
    }
}
