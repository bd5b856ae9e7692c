#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs copied to target/aar, puts their classes into
# target/classes, and runs Debian's aapt over the app's and the AARs' resources and the app's assets,
# writing R and the resource file that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aarx"
mkdir -p "$t/aarx" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=""
pkgs=""
for a in "$t"/aar/*.aar; do
    d="$t/aarx/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] || continue
    v="$d/res/values/values.xml"
    [ -f "$v" ] && sed -i 's/<id name=/<item type="id" name=/g' "$v"
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages "${pkgs#:}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
