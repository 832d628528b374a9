#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AARs that maven-dependency-plugin
# copied, zips the bundled theme package into the assets, runs Debian's aapt for R and the
# resource apk, and points Robolectric at them.
set -euo pipefail
T=target
mkdir -p $T/aars/unpacked $T/classes $T/test-classes $T/generated-sources/r $T/assets
res_args=()
packages=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/unpacked/$name
  into=$T/classes
  [[ $aar == $T/aars/test/* ]] && { [ -e "$T/aars/main/$name.aar" ] && continue; into=$T/test-classes; }
  if [ ! -d "$dir" ]; then
    unzip -oq "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -oq "$jar" -d "$into"
    done
  fi
  if [ "$into" = "$T/classes" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
(cd src/theme && jar cfM ../../$T/assets/theme.zip .)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A $T/assets --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
EOF
