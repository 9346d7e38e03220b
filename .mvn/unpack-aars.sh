#!/usr/bin/env bash
# Unpacks every AAR that copy-dependencies put in target/aar: its classes (and libs/*.jar) go into
# target/classes, its res/ takes part in aapt, which writes R for the app and for each library package.
set -euo pipefail
base=$1; target=$2
cd "$target"
rm -rf aar-x; mkdir -p aar-x generated-sources/r classes
res=(); pkgs=()
for f in aar/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "aar-x/$n"; unzip -qo "$f" -d "aar-x/$n"
  for j in "aar-x/$n/classes.jar" "aar-x/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/MANIFEST.MF'
  done
  [ -d "aar-x/$n/res" ] && res+=(-S "aar-x/$n/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$n/AndroidManifest.xml" | head -1)")
done
# com.lihang: three first-commit files read app ids and a string through com.lihang.R, the R of a layout
# library the app was built with; its resources merge into the app's, so aapt writes that R too.
pkgs+=(com.lihang)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.rs\.dhb$' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J generated-sources/r -F resources.ap_
