#!/usr/bin/env bash
# Unpacks the support library AARs into target/classes and links the app's resources with aapt:
# R for com.syvonix.app, ir.quanono.module.base and every AAR package, and target/resources.ap_
# with the test_config.properties that points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
mkdir -p "${AAPT_R:-$T}" && mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages="ir.quanono.module.base"
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
# The test-scope AARs (androidx.test, used by Robolectric) only bring classes for the tests.
for aar in "$T"/aar-test/*.aar; do
    [ -f "$aar" ] && [ ! -f "$T/aar/$(basename "$aar")" ] || continue
    dir="$T/aar-unpacked/test-$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" "$T/test-classes"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "${AAPT_R:-$T/generated-sources/r}" --extra-packages "$packages" -F "${AAPT_AP:-$T/resources.ap_}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.syvonix.app
PROPS
