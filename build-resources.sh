#!/usr/bin/env bash
# Unpacks every AAR of the build, makes R with Debian's aapt from src/main/res and the AARs' res/,
# packs the resource table that Robolectric loads, and unzips each AAR's classes.jar into
# target/classes.
# Called by Maven (pom.xml, generate-sources): build-resources.sh AARS_DIR GEN_DIR CLASSES_DIR APK
set -euo pipefail
aars=$1 gen=$2 classes=$3 apk=$4
cd "$(dirname "$0")"
mkdir -p "$gen" "$classes"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$gen" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
