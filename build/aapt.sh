#!/usr/bin/env bash
# The Android resource step of the Maven build: unpacks each AAR that Maven copied out, puts its
# classes where javac and the tests see them, and links the app's res with every AAR's res
# through Debian's aapt, writing R for the app and for each library package, and the
# configuration Robolectric reads the linked resources and manifest from.
# Usage: aapt.sh <project dir> <aar dir> <R sources dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 aars=$2 rdir=$3 target=$4 framework=$5
main=$base/src/main
mkdir -p "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
    "${assets[@]}" -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
# The app's own Manifest.java holds the permission names aapt writes again.
rm -f "$rdir/com/valvodex/spaintir/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valvodex.spaintir
PROPS
