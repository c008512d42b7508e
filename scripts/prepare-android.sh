#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs that Maven copied into
# target/aars on the class path, and makes R and the resources apk with Debian's aapt.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
unpacked="$target/aar-unpacked"
classes="$target/classes"
testclasses="$target/test-classes"
mkdir -p "$unpacked" "$classes" "$testclasses" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
  fi
  # test-only AARs (androidx.*) go to the test class path
  case "$name" in androidx.*) dest="$testclasses" ;; *) dest="$classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$dest" && unzip -qo "$jar"); fi
  done
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
    # aapt v1 rejects the androidx attrs beside support 28's: their res stay out, their packages stay in
    case "$name" in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
  fi
done
rm -rf "$classes/META-INF" "$testclasses/META-INF"
packages+=(com.velviza.ganttchartlibrary android.support.v4)

framework=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.apk"

mkdir -p "$testclasses/com/android/tools"
echo "android_resource_apk=$target/resources.apk" > "$testclasses/com/android/tools/test_config.properties"
