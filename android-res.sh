#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that the
# dependency plugin copied to target/aars, makes R for the app and every library and the resource
# APK with Debian's aapt, puts the AARs' classes where javac, kotlinc and surefire see them, and
# writes the test config through which Robolectric finds the app's manifest and resources.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

unpack() { # aar, class dir
  local d="$t/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
  done
  echo "$d"
}

res=() pkgs=()
for a in "$t"/aars/main/*.aar; do
  d=$(unpack "$a" "$t/classes")
  if [ -d "$d/res" ]; then
    # Newer AAR resources use two forms that aapt v1 can't read.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for a in "$t"/aars/test/*.aar; do
  unpack "$a" "$t/test-classes" >/dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.ap_"

base=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/app.ap_
android_custom_package=com.pelritix.user.pelritix
EOF
