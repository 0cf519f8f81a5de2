#!/bin/sh
# Run by Maven at generate-sources, after target/aars.txt lists the AARs it resolved: unpacks them,
# puts their classes into target/classes, and links the app's and their resources with Debian's
# aapt into R sources (target/r) and the resource APK that Robolectric reads (target/resources.ap_).
set -e
t=$(pwd)/target
rm -rf "$t/aar" "$t/r"
mkdir -p "$t/aar" "$t/r" "$t/ids/values" "$t/classes" "$t/test-classes/com/android/tools"
res="" pkgs=""
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    [ -d "$d/res" ] && res="$res -S $d/res"
done
# aapt v1 reads neither <id name=".."/> nor a format on an android: attribute, and wants each @id/
# of a layout declared before it is used.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
{
    echo '<resources>'
    grep -rhoE '"@id/[A-Za-z0-9_]+"' "$t"/aar/*/res/layout* | sort -u | sed -E 's|"@id/(.*)"|<item type="id" name="\1"/>|'
    echo '</resources>'
} > "$t/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -S "$t/ids" \
    -A src/main/assets --custom-package com.ixretec.medicaldictionary --extra-packages "${pkgs#:}" \
    -J "$t/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ixretec.medicaldictionary
EOF
