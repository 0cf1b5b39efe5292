#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar, target/aar-test) onto the class folders and
# runs Debian's aapt over the app's resources and theirs: it writes the R classes into
# target/generated-sources/r and the resource package that Robolectric loads, target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar-x"
res=()
packages=com.fenritor
for kind in aar aar-test; do
  [ -d "$t/$kind" ] || continue
  out=$t/classes; [ "$kind" = aar-test ] && out=$t/test-classes
  for aar in "$t/$kind"/*.aar; do
    dir=$t/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$kind" = aar ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_"
