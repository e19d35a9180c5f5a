#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars (classes onto target/classes, res/ for aapt)
# and makes R.java with Debian's aapt for the app and every library package.
# GEN (default target/generated-sources/r) and APK (default target/resources.ap_) may be set,
# so that several whole-tree checks can run side by side.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=${GEN:-$T/generated-sources/r}
APK=${APK:-$T/resources.ap_}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools "$GEN"
res_args=(-S src/main/res)
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
    # Debian's aapt reads <id name=".."/> only in its older form
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # ids that a library's layouts name with @id/ before declaring them (aapt2 allows it, aapt not)
    if [ -d "$dir/res" ]; then
      ids=$( (grep -rhoE '"@id/[A-Za-z0-9_]+"' "$dir/res" || true) | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#')
      [ -n "$ids" ] && mkdir -p "$dir/res/values" && printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" > "$dir/res/values/zz_forward_ids.xml"
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# SmartRefreshLayout's builds still name the old support library: point them at androidx
if grep -rlq "android/support/" $T/classes/com/scwang 2>/dev/null; then
  java -cp "$T/tools/*" .ci/Jetify.java $T/classes/com/scwang
fi
# R classes that the code imports from other packages (library modules of the original build)
pkgs+=(com.jallatix.base io.agora.rtc com.jdpaysdk.author com.taobao.accs androidx.media)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$GEN" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$extra" -I $FW -F "$APK"
# Robolectric finds the app's resources through this file; only the build's own run writes it
if [ "$APK" = "$T/resources.ap_" ]; then
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=com.jallatix.shopapp
PROPS
fi
