#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes beside the build's own, and runs Debian's aapt over
# the app's resources and theirs: R sources (final ids), the resource APK and Robolectric's test_config.
# Usage: android-res.sh <build dir>   (called by the pom in generate-sources)
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
rm -rf "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=(com.cns.cloudediting)
for f in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -s "$j" ] && (cd "$out/aar-classes" && unzip -qo "$j" -x 'META-INF/*' || [ $? = 11 ] || [ $? = 1 ])
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 does not know the <id name=".."/> form of newer AARs
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$out/aar-classes/." "$out/classes/"
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I "$fw" --custom-package com.pelmeria.newsroom --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/app.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/app.apk
android_custom_package=com.pelmeria.newsroom
PROPS
