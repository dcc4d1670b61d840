#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources.  $1 = the android-all jar (android.jar for compile).
# Needs Debian packages: aapt android-framework-res unzip (and a JDK for javap).
# - explodes the AARs that maven-dependency-plugin copied to target/aar/{main,test}
# - unzips their classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes),
#   which kotlinc, javac and surefire already have on their class path
# - aapt over src/main/res + every AAR's res/: R.java for the app and each AAR package, target/resources.ap_
# - writes com/android/tools/test_config.properties so Robolectric (binary resources) loads that apk
set -euo pipefail
cd "$(dirname "$0")/.."
ANDROID_ALL=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Debian: API 29
T=target X=target/aar/exploded F=target/aar/fw-extra
rm -rf "$X" "$F" "$T/generated-sources/r"
mkdir -p "$X" "$F/res/values" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# Framework attrs newer than API 29 (android:lStar, used by androidx.core >= 1.6): a tiny "android"
# package with their real ids (from android-all's android.R$attr), passed to aapt as a second -I.
max=$(aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'spec resource 0x0101[0-9a-f]{4}' | tail -1 | awk '{print $3}')
unzip -qo "$ANDROID_ALL" 'android/R$attr.class' -d "$F/cls"
{ echo '<resources>'
  javap -constants -cp "$F/cls" 'android.R$attr' | awk -v max=$((max)) '$4=="int" && $7+0>max {
    v=$7; sub(";","",v); printf "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $5, $5, v }'
  echo '</resources>'; } > "$F/res/values/attrs.xml"
echo '<manifest package="android"/>' > "$F/AndroidManifest.xml"
aapt package -f -x -M "$F/AndroidManifest.xml" -S "$F/res" -F "$F/fw-extra.apk"

res=() pkgs=()
for scope in main test; do
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ] && continue   # the test dir holds every scope
    d=$X/$name; out=$T/classes; [ $scope = test ] && out=$T/test-classes
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ $scope = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      # aapt (v1) predates aapt2's <id name="x"/> in values files
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # nor a format on a framework attr in a styleable, nor a layout's forward @id/ reference
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    if [ $scope = main ] && [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FRAMEWORK" -I "$F/fw-extra.apk" \
  -A src/main/assets -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_" 2> "$T/aapt.log" \
  || { grep -v '^ResourceType W' "$T/aapt.log" >&2; exit 1; }
# Robolectric's build-system API (what AGP writes for includeAndroidResources); binary mode only needs the apk
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
