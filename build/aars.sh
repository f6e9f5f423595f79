#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that maven-dependency-plugin copied to $1/main and
# $1/test, put its classes into target/classes or target/test-classes, build R with aapt from the app's
# and the libraries' res/, and tell Robolectric where the manifest and resources are.
set -e
aars=$1
unpack() {
  for aar in "$aars/$1"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r target/android
unpack main target/classes
unpack test target/test-classes
res=(-S src/main/res)
pkgs=()
for dir in "$aars"/main/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/android/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.raltalix.freewifi\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/android/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
