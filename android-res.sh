#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR
# (with its transitive AARs) under target/aars/<scope>/.
#  - puts every AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into target/classes
#    (test-scoped AARs such as androidx.test:monitor into target/test-classes)
#  - runs Debian's aapt once over the app res/ plus every AAR's res/: writes R.java for the app,
#    for each library package and for extra packages, and a resources apk with manifest + assets
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: android-res.sh <basedir> <build-dir> [extra.package:another.package]
set -euo pipefail
base=$1; build=$2; extra=${3:-}
aars=$build/aars; gen=$build/generated-sources/r
mkdir -p "$build/classes" "$gen" "$build/test-classes/com/android/tools"

res_args=(); pkgs=()
for aar in "$aars"/*/*.aar; do            # target/aars/<scope>/<artifactId>-<version>.aar
  d=${aar%.aar}; dest=$build/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && dest=$build/test-classes
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  # Debian's aapt is aapt1 with API 29 framework-res: rewrite aapt2-only <id name="x"/>, and drop
  # <attr name="android:lStar"/> (API 31) from declare-styleables (its R field is re-added below)
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -n "$extra" ] && pkgs+=("$extra")
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra_pkgs" \
  -F "$build/resources.ap_"

# androidx.core (>= 1.7) code reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-level lStar attr
{ grep -rl 'ColorStateListItem_lStar' "$gen" || true; } | xargs -r sed -i \
  's#^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\( *= *[0-9]*;\)#&\n\1ColorStateListItem_android_lStar\3#'

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
PROPS
