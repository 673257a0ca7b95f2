package com.renmetra.internal;

import com.google.protobuf.Internal;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * Older format with only three recognized variants. Any other case maps to e0.a, and any failure
 * returns null.
 */
public final class ProtoSourceParserV1 implements A0 {
    public static final ProtoSourceParserV1 INSTANCE = new ProtoSourceParserV1();

    @Override
    public Y0 a(byte[] protoSourceBytes) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            v0 protoSource = (v0) v0.e().parseFrom(protoSourceBytes);
            int variantCase = protoSource.c();
            // Map the oneof case number to its branch index (-1 when not set)
            int variantIndex = variantCase == 0 ? -1 : x0.a[q0.a(variantCase)];
            h0 variant;
            if (variantIndex == 1) {
                variant = V.a;
            }
            else if (variantIndex == 2) {
                Internal.ProtobufList nativeList = protoSource.d().a();
                Internal.ProtobufList bid = protoSource.d().b();
                variant = new d0(nativeList, bid);
            }
            else if (variantIndex == 3) {
                Iterable v4 = protoSource.a().a();
                int ipv4SampleNumber = CollectionsKt.collectionSizeOrDefault(v4, 10);
                ArrayList ipv4 = new ArrayList(ipv4SampleNumber);
                // Each entry's two byte fields become a V4-tagged B0 pair in one E0, and the v6
                // loop below does the same with V6.
                for (p0 ip : (Iterable<p0>) v4) {
                    byte[] copyFrom = ip.a().toByteArray();
                    F0 ipVersion = F0.V4;
                    B0 ipPrefix = new B0(copyFrom, ipVersion);
                    byte[] copyFrom2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(copyFrom2, ipVersion);
                    E0 invoke = new E0(ipPrefix, ipPrefix2);
                    ipv4.add(invoke);
                }
                Iterable v6 = protoSource.a().b();
                ipv4SampleNumber = CollectionsKt.collectionSizeOrDefault(v6, 10);
                ArrayList ipv6 = new ArrayList(ipv4SampleNumber);
                for (p0 ip : (Iterable<p0>) v6) {
                    byte[] copyFrom = ip.a().toByteArray();
                    F0 ipVersion = F0.V6;
                    B0 ipPrefix = new B0(copyFrom, ipVersion);
                    byte[] copyFrom2 = ip.b().toByteArray();
                    B0 ipPrefix2 = new B0(copyFrom2, ipVersion);
                    E0 invoke = new E0(ipPrefix, ipPrefix2);
                    ipv6.add(invoke);
                }
                C0 ipPools = new C0(ipv4, ipv6);
                U invoke = new U(ipPools);
                variant = invoke;
            }
            else variant = e0.a;
            // The second argument is always -1 here.
            Y0 invoke = new Y0(protoSource.b(), -1, variant);
            result = invoke;
        }
        catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = null;
        }
        return (Y0) result;
    }
}
