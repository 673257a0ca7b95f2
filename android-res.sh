#!/usr/bin/env bash
# Pre-step of the Maven build (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes into target/classes, links the app's and the AARs' resources with Debian's aapt
# (framework-res API 29), writes the R classes of the library packages, checks the hand-kept R
# classes against the resource table, and writes Robolectric's test_config.properties.
# Usage: bash android-res.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1
target=$2
platform=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar
android=$target/android
gen=$target/generated-sources/aapt

# 1. Unpack each AAR once (again when the AAR set changes).
stamp=$aars/.unpacked
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar-files" -newer "$stamp" -name '*.aar')" ]; then
    rm -rf "$aars" "$gen"
    mkdir -p "$aars" "$target/classes"
    for aar in "$target"/aar-files/*.aar; do
        dir=$aars/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x "META-INF/*" > /dev/null
        done
    done
    java "$base/tools/AarRes.java" $(find "$aars" -mindepth 2 -maxdepth 2 -type d -name res)
    touch "$stamp"
fi

# 2. A one-attribute extra framework package for android:lStar, which API 29 lacks.
mkdir -p "$android/fwext/res/values" "$gen"
cat > "$android/fwext/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$android/fwext/res/values/values.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$android/fwext/AndroidManifest.xml" -S "$android/fwext/res" \
    -I "$platform" -F "$android/fwext.apk"

# 3. Link the app's resources (first, so they win) with every AAR's.
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --min-sdk-version 23 \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$platform" -I "$android/fwext.apk" \
    --extra-packages "$extra" -J "$gen" -F "$android/app.ap_" \
    --output-text-symbols "$android" 2>&1 | { grep -v -e "is beyond type entryCount" -e "entry count inconsistent" || true; }

# 4. The hand-kept R classes are compiled instead of aapt's.
rm -f "$gen/com/app/mlounge/R.java"
java "$base/tools/RPins.java" check "$android/R.txt" \
    "$base/src/main/java/com/app/mlounge/R.java" \
    "$base/src/main/java/com/renmetra/vobler/sdk/R.java"

# 5. Where Robolectric finds the manifest and the linked resources.
mkdir -p "$android/assets" "$target/test-classes/com/android/tools"
cp "$base/src/main/AndroidManifest.xml" "$android/AndroidManifest.xml"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$android/AndroidManifest.xml
android_merged_assets=$android/assets
android_resource_apk=$android/app.ap_
android_custom_package=com.app.mlounge
PROPS
