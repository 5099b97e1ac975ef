#!/bin/bash
# Build step run by pom.xml: puts the classes of every AAR on the class path (runtime AARs into
# target/classes, test-only ones into target/test-classes), then lets aapt write R for the app and
# each library package and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
IFS=: read -ra runtime < $T/aars-runtime.txt || true
IFS=: read -ra all < $T/aars-test.txt || true
res=()
packages=()
for aar in "${all[@]}"; do
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    out=$T/test-classes
    for r in "${runtime[@]}"; do
        if [ "$r" = "$aar" ]; then out=$T/classes; fi
    done
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
    if [ $out = $T/classes ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belnebex.researchhelper
PROPERTIES
