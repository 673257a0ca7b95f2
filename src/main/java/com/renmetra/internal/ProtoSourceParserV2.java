package com.renmetra.internal;

import com.google.protobuf.Internal;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * Turns serialized source bytes into a Y0. Any failure, including malformed bytes or an unmatched
 * security level, returns null instead of throwing.
 */
public final class ProtoSourceParserV2 implements A0 {
    public static final ProtoSourceParserV2 INSTANCE = new ProtoSourceParserV2();

    @Override
    public Y0 a(byte[] protoSourceBytes) {
        m ipDistribution = m.UNSPECIFIED;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            r4 protoSource = (r4) r4.h().parseFrom(protoSourceBytes);
            int variantCase = protoSource.f();
            // Map the oneof case number to its branch index (-1 when not set)
            int variantIndex = variantCase == 0 ? -1 : w0.d[q0.a(variantCase)];
            h0 variant;
            if (variantIndex == 1) {
                variant = V.a;
            }
            else if (variantIndex == 2) {
                Internal.ProtobufList nativeList = protoSource.g().a();
                Internal.ProtobufList bid = protoSource.g().b();
                variant = new d0(nativeList, bid);
            }
            else if (variantIndex == 3) {
                Iterable v4 = protoSource.a().a();
                // The size is used only as the initial ArrayList capacity: the real size when v4
                // is a Collection, otherwise 10.
                int ipv4SampleNumber = CollectionsKt.collectionSizeOrDefault(v4, 10);
                ArrayList ipv4 = new ArrayList(ipv4SampleNumber);
                // Both byte fields of each entry become B0 values tagged V4, paired in order into
                // one E0.
                for (m4 ip : (Iterable<m4>) v4) {
                    byte[] copyFrom = ip.a().toByteArray();
                    F0 ipVersion = F0.V4;
                    B0 ipPrefix = new B0(copyFrom, ipVersion);
                    byte[] copyFrom2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(copyFrom2, ipVersion);
                    E0 invoke = new E0(ipPrefix, ipPrefix2);
                    ipv4.add(invoke);
                }
                Iterable v6 = protoSource.a().b();
                // The variable is reused for the v6 list despite its name.
                ipv4SampleNumber = CollectionsKt.collectionSizeOrDefault(v6, 10);
                ArrayList ipv6 = new ArrayList(ipv4SampleNumber);
                for (m4 ip : (Iterable<m4>) v6) {
                    byte[] copyFrom = ip.a().toByteArray();
                    F0 ipVersion = F0.V6;
                    B0 ipPrefix = new B0(copyFrom, ipVersion);
                    byte[] copyFrom2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(copyFrom2, ipVersion);
                    E0 invoke = new E0(ipPrefix, ipPrefix2);
                    ipv6.add(invoke);
                }
                C0 ipPools = new C0(ipv4, ipv6);
                variant = new U(ipPools);
            }
            else if (variantIndex == 4) {
                String host = protoSource.d().e();
                String path = protoSource.d().a();
                int port = protoSource.d().c();
                O transportProtocol;
                j4 transportProto = protoSource.d().d();
                // Only switch index 2 maps to UDP. Every other transport value, including
                // unrecognized ones, falls back to TCP.
                if (w0.$SwitchMap$com$renmetra$internal$j4[transportProto.ordinal()] == 2) {
                    transportProtocol = O.UDP;
                }
                else transportProtocol = O.TCP;
                F0 ipFamily;
                i4 ipFamilyValue = protoSource.d().b();
                int ipFamilyCase = w0.$SwitchMap$com$renmetra$internal$i4[ipFamilyValue.ordinal()];
                // Index 1 gives V4 and index 2 gives V6. Anything else, including unrecognized
                // values, gives ANY.
                if (ipFamilyCase == 1) {
                    ipFamily = F0.V4;
                }
                else if (ipFamilyCase == 2) {
                    ipFamily = F0.V6;
                }
                else ipFamily = F0.ANY;
                P invoke = new P(host, path, port, transportProtocol, ipFamily);
                variant = invoke;
            }
            else if (variantIndex == 5) {
                String countryCode = protoSource.c().a();
                f4 securityLevelValue = protoSource.c().b();
                int securityLevelCase = w0.$SwitchMap$com$renmetra$internal$f4[securityLevelValue.ordinal()];
                // Only security-level indices 1 and 2 pass. Any other value throws, and the catch
                // turns that into a null result.
                if (securityLevelCase != 1 && securityLevelCase != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                // N always receives ipDistribution as UNSPECIFIED, whichever of the two levels
                // matched.
                N invoke = new N(countryCode, ipDistribution);
                variant = invoke;
            }
            else if (variantIndex == 6) {
                String endpointId = protoSource.b().b();
                byte[] endpointInfo = protoSource.b().a().toByteArray();
                M invoke = new M(endpointId, endpointInfo);
                variant = invoke;
            }
            else variant = g0.a;
            Y0 invoke = new Y0(protoSource.e(), -1, variant);
            result = invoke;
        }
        catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = null;
        }
        // The caught error is discarded, so callers see only null.
        return (Y0) result;
    }
}
