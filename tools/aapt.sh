#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aar (their classes
# into target/classes, androidx.test's monitor into target/test-classes), then runs Debian's aapt
# once over the app's res and theirs: R.java for the app's package and every package that the code
# imports R from, target/resources.ap_, and the test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=(cn.zaltalor.sdk.wiiauth com.weltenix.wdjn cn.jpush.client.android com.huawei.hms.scankit
  androidx.media com.dravelin.hsfacedetector com.hoge.hoosdk com.soltedor.mystat
  com.dormenix.livebodylibrary com.calrato.videocall)
for a in "$T"/aar/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar) d="$T/aar-x/$(basename "$a" .aar)"
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  dest="$T/classes"
  case $n in monitor-*) dest="$T/test-classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit 1 is unzip's warning (agora's classes.jar is empty)
    [ -f "$j" ] && { unzip -qqo "$j" -d "$dest" || [ $? -eq 1 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt 29 does not know <id name=...>
    grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talrolia.intelligenceportal_jiangning
PROPS
