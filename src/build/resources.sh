#!/bin/bash
# Unpacks the support AARs and the PullToRefresh apklib, compiles the app's resources with aapt into R and
# target/resources.ap_, and tells Robolectric where they are. Run by the pom at generate-sources.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aar"; x="$target/aar-x"; classes="$target/classes"
rdir="$target/generated-sources/r"; libsrc="$target/generated-sources/libs"
mkdir -p "$x" "$classes" "$rdir" "$libsrc" "$target/empty-sourcepath" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
for f in "$aars"/*.aar "$aars"/*.apklib; do
  [ -e "$f" ] || continue
  name=$(basename "$f"); dir="$x/${name%.*}"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"; fi
  if [ ! -e "$classes/.unpacked-$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; }
    done
    touch "$classes/.unpacked-$name"
  fi
  if [[ "$name" == *.apklib ]]; then
    # the apklib carries sources only; PullToRefreshWebView* use android.util.FloatMath, gone since API 23
    (cd "$dir/src" && find . -name '*.java' ! -name 'PullToRefreshWebView*.java' -exec cp --parents {} "$libsrc" \;)
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" ${extra:+--extra-packages "$extra"} "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$target/resources.ap_"
# the hand-written com.raltadex.kouyu.Manifest is the one that is compiled
rm -f "$rdir/com/raltadex/kouyu/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.raltadex.kouyu
PROPS
