#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class paths (target/classes), runs Debian's aapt to make R for the app
# and every AAR package plus the resources file Robolectric reads, stages the sources that compile
# (src/main/java less build/excluded-sources.txt and build/left-out-sources.txt) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}   # the build directory (Maven passes ${project.build.directory})
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-config/com/android/tools

res_args=(); pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # this aapt rejects <id name="x"/> in values files
    if [ -d "$dir/res" ]; then
      { grep -rlE '<id name=' "$dir/res" 2>/dev/null || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'; fi
    for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -qq -o "$j" -d $T/classes -x 'META-INF/*'; fi; done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done

# R_ONLY=dir: only make R into dir (build/check-all.sh)
R_OUT=${R_ONLY:-$T/generated-sources/r}
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
rm -rf "$R_OUT" && mkdir -p "$R_OUT"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" -J "$R_OUT" -F "$R_OUT.ap_" "${assets[@]}"
if [ -n "${R_ONLY:-}" ]; then exit 0; fi
mv "$R_OUT.ap_" $T/resources.ap_

# stage the sources that compile
rm -rf $T/staged-src && mkdir -p $T/staged-src
cp -a src/main/java/. $T/staged-src/
for list in build/excluded-sources.txt build/left-out-sources.txt; do
  if [ -f $list ]; then
    { grep -vE '^\s*(#|$)' $list || true; } | while read -r f; do rm -f "$T/staged-src/$f"; done
  fi
done
# classes of sources that are now excluded must not linger
for d in src/main/java/*; do if [ -d "$d" ]; then rm -rf "$T/classes/$(basename "$d")"; fi; done
find stubs/java -name '*.java' 2>/dev/null | while read -r f; do c=${f#stubs/java/}; rm -f "$T/classes/${c%.java}.class" "$T/classes/${c%.java}"\$*.class; done

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=ir.selsavio.app
PROPS
