/*
 * Decodes serialized bytes into an r4 message and converts it into a Y0 whose third argument is
 * chosen from six oneof branches. Besides the branches for V.a, d0 and the IP-pool U, it builds a
 * P from a host, path, port, transport and IP family, an N from a country code, or an M from an id
 * and a byte payload. An unset or unmatched case gives g0.a. Any failure, including an unmapped
 * security level, is caught and returns null, so callers must check for null.
 */
package com.renmetra.internal;

import com.google.protobuf.Internal;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class ProtoSourceParserV2 implements A0 {
    /**
     * a keeps no state between calls, so this single instance can be shared.
     */
    public static final ProtoSourceParserV2 INSTANCE = new ProtoSourceParserV2();

    @Override
    public Y0 a(byte[] protoSourceBytes) {
        Y0 result;
        try {
            r4 protoSource = r4.h().parseFrom(protoSourceBytes);
            // f() returns the oneof case number, with 0 meaning unset. A non-zero value goes
            // through q0.a before it indexes w0.d.
            int variantCase = protoSource.f();
            // Map the oneof case number to its branch index (-1 when not set)
            int variantIndex = variantCase == 0 ? -1 : w0.d[q0.a(variantCase)];
            h0 variant;
            if (variantIndex == 1) {
                variant = V.a;
            }
            else if (variantIndex == 2) {
                Internal.ProtobufList<String> nativeList = protoSource.g().a();
                Internal.ProtobufList<String> bid = protoSource.g().b();
                variant = new d0(nativeList, bid);
            }
            else if (variantIndex == 3) {
                Iterable<m4> v4 = protoSource.a().a();
                // This capacity is only a hint: the real size for a Collection, otherwise 10.
                int capacity = CollectionsKt.collectionSizeOrDefault(v4, 10);
                ArrayList<E0> ipv4 = new ArrayList<>(capacity);
                for (m4 ip : v4) {
                    // Each entry's a() and b() byte strings are copied and both tagged V4, so one
                    // entry becomes one E0 pair.
                    byte[] prefixBytes = ip.a().toByteArray();
                    F0 ipVersion = F0.V4;
                    B0 ipPrefix = new B0(prefixBytes, ipVersion);
                    byte[] prefixBytes2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(prefixBytes2, ipVersion);
                    ipv4.add(new E0(ipPrefix, ipPrefix2));
                }
                // The second list is converted the same way, with V6 tags.
                Iterable<m4> v6 = protoSource.a().b();
                capacity = CollectionsKt.collectionSizeOrDefault(v6, 10);
                ArrayList<E0> ipv6 = new ArrayList<>(capacity);
                for (m4 ip : v6) {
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
            else if (variantIndex == 4) {
                // The host, path and port come from e(), a() and c() of the same d() submessage.
                String host = protoSource.d().e();
                String path = protoSource.d().a();
                int port = protoSource.d().c();
                O transportProtocol;
                j4 transportProto = protoSource.d().d();
                // Only switch-map result 2 selects UDP. Every other transport value, including
                // unrecognised ones, falls back to TCP.
                if (w0.$SwitchMap$com$renmetra$internal$j4[transportProto.ordinal()] == 2) {
                    transportProtocol = O.UDP;
                }
                else transportProtocol = O.TCP;
                F0 ipFamily;
                i4 ipFamilyValue = protoSource.d().b();
                // A map result of 1 gives V4 and 2 gives V6. Anything else, such as an unset
                // family, becomes ANY.
                int ipFamilyCase = w0.$SwitchMap$com$renmetra$internal$i4[ipFamilyValue.ordinal()];
                if (ipFamilyCase == 1) {
                    ipFamily = F0.V4;
                }
                else if (ipFamilyCase == 2) {
                    ipFamily = F0.V6;
                }
                else ipFamily = F0.ANY;
                variant = new P(host, path, port, transportProtocol, ipFamily);
            }
            else if (variantIndex == 5) {
                String countryCode = protoSource.c().a();
                f4 securityLevelValue = protoSource.c().b();
                int securityLevelCase = w0.$SwitchMap$com$renmetra$internal$f4[securityLevelValue.ordinal()];
                // A level outside the two mapped cases throws, and the catch below turns that into
                // a null result.
                if (securityLevelCase != 1 && securityLevelCase != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                // N always receives the UNSPECIFIED IP distribution, whichever of the two levels
                // matched.
                variant = new N(countryCode, m.UNSPECIFIED);
            }
            else if (variantIndex == 6) {
                String endpointId = protoSource.b().b();
                // The endpoint bytes are copied out of the ByteString, so M does not share the
                // message's buffer.
                byte[] endpointInfo = protoSource.b().a().toByteArray();
                variant = new M(endpointId, endpointInfo);
            }
            else variant = g0.a;
            // e() supplies the first Y0 argument, and the second argument is fixed at -1.
            result = new Y0(protoSource.e(), -1, variant);
        }
        catch (Throwable error) {
            // Catching Throwable means parse errors, the thrown NoWhenBranchMatchedException and
            // any other failure all come back as null.
            result = null;
        }
        return result;
    }
}
