/*
 * Decodes serialized bytes into a v0 message and converts it into a Y0 whose third argument
 * depends on which oneof case v0 carries. Branch 1 uses V.a, branch 2 builds a d0 from two string
 * lists, and branch 3 builds a U around a C0 made of IPv4 and IPv6 E0 lists. An unset case or any
 * other index gives e0.a. Any failure during parsing or conversion is caught and returns null, so
 * callers must check for null.
 */
package com.renmetra.internal;

import com.google.protobuf.Internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ProtoSourceParserV1 implements A0 {
    /**
     * a keeps no state between calls, so one shared instance is enough.
     */
    public static final ProtoSourceParserV1 INSTANCE = new ProtoSourceParserV1();

    @Override
    public Y0 a(byte[] protoSourceBytes) {
        Y0 result;
        try {
            v0 protoSource = v0.e().parseFrom(protoSourceBytes);
            // The case number is passed through q0.a before it is used as an index into x0.a.
            int variantCase = protoSource.c();
            // Map the oneof case number to its branch index (-1 when not set)
            int variantIndex = variantCase == 0 ? -1 : x0.a[q0.a(variantCase)];
            h0 variant;
            if (variantIndex == 1) {
                variant = V.a;
            }
            else if (variantIndex == 2) {
                Internal.ProtobufList<String> nativeList = protoSource.d().a();
                Internal.ProtobufList<String> bid = protoSource.d().b();
                variant = new d0(nativeList, bid);
            }
            else if (variantIndex == 3) {
                Iterable<p0> v4 = protoSource.a().a();
                // collectionSizeOrDefault returns the real size when the iterable is a Collection
                // and 10 otherwise; this only sets the starting capacity of the list.
                int capacity = CollectionsKt.collectionSizeOrDefault(v4, 10);
                ArrayList<E0> ipv4 = new ArrayList<>(capacity);
                for (p0 ip : v4) {
                    // Each entry gives two byte strings, from a() and b(). Both are copied out
                    // with toByteArray, tagged V4, and stored together as one E0.
                    byte[] prefixBytes = ip.a().toByteArray();
                    F0 ipVersion = F0.V4;
                    B0 ipPrefix = new B0(prefixBytes, ipVersion);
                    byte[] prefixBytes2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(prefixBytes2, ipVersion);
                    ipv4.add(new E0(ipPrefix, ipPrefix2));
                }
                // The second list goes through the same conversion, but its prefixes are tagged
                // V6.
                Iterable<p0> v6 = protoSource.a().b();
                capacity = CollectionsKt.collectionSizeOrDefault(v6, 10);
                ArrayList<E0> ipv6 = new ArrayList<>(capacity);
                for (p0 ip : v6) {
                    byte[] prefixBytes = ip.a().toByteArray();
                    F0 ipVersion = F0.V6;
                    B0 ipPrefix = new B0(prefixBytes, ipVersion);
                    byte[] prefixBytes2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(prefixBytes2, ipVersion);
                    ipv6.add(new E0(ipPrefix, ipPrefix2));
                }
                C0 ipPools = new C0(ipv4, ipv6);
                variant = new U(ipPools);
            }
            else variant = e0.a;
            // b() supplies the first Y0 argument, and the second argument is always -1 on this
            // path.
            result = new Y0(protoSource.b(), -1, variant);
        }
        catch (Throwable error) {
            // Catching Throwable turns every failure into null, including malformed bytes, casts
            // and errors.
            result = null;
        }
        return result;
    }
}
