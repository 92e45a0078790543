#!/bin/sh
# Run by Maven in generate-sources, after copy-dependencies put the AARs in target/aar: unpacks them,
# puts their classes on the class path, links every resource with aapt into R.java and the resource
# APK, and tells Robolectric where that APK and the manifest are.
set -e
cd target
rm -rf lib && mkdir -p lib classes assets generated-sources/r test-classes/com/android/tools
res="-S ../src/main/res" pkgs=""
for aar in aar/*.aar; do
  dir=lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
# aapt v1 does not take some aapt2 syntax of the libraries' resources
find lib -path '*/res/*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
  s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g;
  s/="@id\//="@+id\//g' {} +
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${pkgs#:}" \
  -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.melrono.whatsdelete\n' \
  "$PWD/resources.ap_" "$PWD/../src/main/AndroidManifest.xml" "$PWD/assets" > test-classes/com/android/tools/test_config.properties
