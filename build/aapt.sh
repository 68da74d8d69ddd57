#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied under target/aars: their classes join the class path (test-only
# ones in target/aar-test-classes) and their res joins the app's. One aapt call then makes R for the app and for every
# AAR package, and the resource apk that Robolectric reads, so the ids of both match.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$target/.." && pwd)
res_args=(-S "$root/src/main/res") packages=()
unpack() {
  local dir=$target/aars/unpacked/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2"; fi
    done
    # aapt v1 does not read aapt2's short <id name="x"/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ "$3" = main ]; then
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes" main; done
for aar in "$target"/aars/test/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/aar-test-classes" test; done
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -0 mp4 -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
