#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: target/aar/** (unpacked AARs), src/main/{AndroidManifest.xml,res}.
# Outputs: AAR classes in target/classes, target/generated-sources/r/**/R.java (library packages),
#          target/android/{resources.ap_,AndroidManifest.xml}, target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
APP_PKG=$1; EXCLUDED=${2:-}
cd "$(dirname "$0")/.."
# the app's sources: src/main/java as links, less the files pom.xml's app.excluded leaves out
rm -rf target/app-src; mkdir -p target; cp -rs "$PWD/src/main/java" target/app-src
for f in $EXCLUDED; do rm -f "target/app-src/$f"; done
# Dagger's run (pom.xml, execution dagger) compiles only when its files look stale: make it write the component anew
rm -f "target/classes/${APP_PKG//.//}/Hilt_FridgeNotesApp.class"
T=$PWD/target; AAR=$T/aar; OUT=$T/android; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

[ -s "$OUT/fw-attrs.txt" ] || aapt dump resources $FW | grep -o 'spec resource 0x0101[0-9a-f]* android:attr/[A-Za-z_]*' | cut -d/ -f2 | sort -u > "$OUT/fw-attrs.txt"
# a0) unzip each AAR once into target/aar/<g>/<a>/<v>/
find "$T/aar-files" -name '*.aar' | while read -r f; do
  d=$AAR/$(dirname "${f#$T/aar-files/}")
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$f" ] && [ "$d/.done" -nt tools/aapt1-compat.py ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
  [ -d "$d/res" ] && python3 tools/aapt1-compat.py "$OUT/fw-attrs.txt" "$d/res"
  touch "$d/.done"
done
# a) AAR classes (classes.jar + libs/*.jar) -> target/classes (always on every class path)
if [ ! -f "$OUT/classes.stamp" ] || [ -n "$(find "$AAR" -name '*.jar' -newer "$OUT/classes.stamp" | head -1)" ]; then
  find "$AAR" \( -name classes.jar -o -path '*/libs/*.jar' \) | sort | while read -r j; do
    unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  touch "$OUT/classes.stamp"
fi

# b) resources: app res first (wins), then every AAR's res; R.java for every library package
RES=(-S src/main/res); PKGS=()
for d in $(find "$AAR" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
# merged manifest for Robolectric: the app's + <activity>s of ui-test-manifest (ComponentActivity for createComposeRule)
python3 - "$OUT/AndroidManifest.xml" src/main/AndroidManifest.xml $(find "$AAR" -path '*ui-test-manifest*' -name AndroidManifest.xml) <<'PY'
import sys, xml.etree.ElementTree as ET
A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1]); ET.register_namespace("tools", "http://schemas.android.com/tools")
out, app, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
t = ET.parse(app); appl = t.getroot().find("application")
have = {e.get(A + "name") for e in appl}
for lib in libs:
    for e in ET.parse(lib).getroot().iter("activity"):
        if e.get(A + "name") not in have: appl.append(e)
t.write(out, xml_declaration=True, encoding="utf-8")
PY
rm -rf "$OUT/r"; mkdir -p "$OUT/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" -I $FW "${RES[@]}" \
  -J "$OUT/r" --extra-packages "$EXTRA" -F "$OUT/resources.ap_" 2>&1 | grep -v -E '^\s*$|warning: string .* has no default translation' >&2 || true
[ -f "$OUT/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# library R classes only: the app keeps its own hand-written R.java (ids pinned by res/values/public.xml)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# (and none for a package whose R.java src/main/java keeps by hand, that is the app's own)
(cd "$OUT/r" && find . -name R.java | while read -r r; do [ -f "$T/../src/main/java/$r" ] || cp --parents "$r" "$T/generated-sources/r/"; done)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
P
echo "android-prep: ${#PKGS[@]} library packages, $(( ${#RES[@]} / 2 )) res dirs"
