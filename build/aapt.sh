#!/usr/bin/env bash
# Links the app's manifest and resources with every AAR's res into one resource package (Debian's aapt v1),
# generates R for the app and for each package that holds resources, and puts each AAR's classes on the class path.
# Usage: build/aapt.sh BUILD_DIR FRAMEWORK_APK APP_PACKAGE EXTRA_PACKAGES
set -euo pipefail
out=$1; framework=$2; app=$3; extra=$4
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/generated-sources/r" "$out/r-new"
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  if [ "$aar" -nt "$aars/$name" ]; then rm -rf "$aars/$name"; unzip -qo "$aar" -d "$aars/$name"
    # aapt v1 reads an id only in the long form <item type="id"/>, and a framework attr only without a format,
    find "$aars/$name" -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # and it needs "@+id/" where a layout names an id before declaring it
    find "$aars/$name" -path '*/res/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    touch "$aars/$name" && rm -f "$out/classes/.aars-unpacked"; fi
done
res_args=(-S src/main/res)
packages=$extra
for dir in "$aars"/*/; do
  if [ ! -f "$out/classes/.aars-unpacked" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$([ -f "$dir/AndroidManifest.xml" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 || true)
  [ -n "$pkg" ] && [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && packages="$packages:$pkg"
done
touch "$out/classes/.aars-unpacked"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -J "$out/r-new" --custom-package "$app" \
  --extra-packages "${packages#:}" -F "$out/resources.ap_"
# only a changed R replaces the old one, so that unchanged sources need no new compile
(cd "$out/r-new" && find . -name R.java) | while read -r r; do
  cmp -s "$out/r-new/$r" "$out/generated-sources/r/$r" || { mkdir -p "$(dirname "$out/generated-sources/r/$r")"; cp "$out/r-new/$r" "$out/generated-sources/r/$r"; }
done
