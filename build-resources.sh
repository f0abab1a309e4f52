#!/usr/bin/env bash
# Unpacks each AAR and its classes.jar into the class output (Maven puts no AAR on a class path),
# compiles src/main/res with the res/ of every AAR through Debian's aapt, generates R for the app,
# the label module and each library package, and tells Robolectric where the result is.
set -eu
aar_dir=$1
target=$2
root=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$root/src/main/res")
packages=com.galmedex.label
mkdir -p "$target/classes"
for aar in "$aar_dir"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    # aapt reads the AAPT2 forms of the AARs only in their older spelling.
    find "$dir" -path '*/res/values*/*.xml' -exec sed -i -E \
      's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/<id name=/<item type="id" name=/g' {} +
    find "$dir" -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  # The support library's resources repeat androidx core's; BGABanner needs only its classes.
  case $(basename "$dir") in support-*|viewpager-28*) continue ;; esac
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.galmedex.myxprint
PROPS
