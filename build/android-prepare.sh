#!/bin/bash
# Prepares the Android parts of the Maven build:
# - copies src/main/java, less the files named in build/excluded-sources.txt, to target/app-sources;
# - unpacks the AARs that maven-dependency-plugin:copy-dependencies put in target/aars/{main,test}
#   and puts their classes on the class path (target/classes, target/test-classes);
# - runs aapt on the app's res/ plus every AAR's res/, making R.java and the resource apk.
# usage: android-prepare.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

SRC=$OUT/app-sources
rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE/src/main/java" && find . -type f -printf '%P\n' | sort) \
  | grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/build/excluded-sources.txt") \
  | tar -C "$BASE/src/main/java" -cf - -T - | tar -C "$SRC" -xf -

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for scope in main test; do
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  mkdir -p "$dest"
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES_ARGS+=(-S "$d/res")
    fi
    if [ "$scope" = main ] && [ -s "$d/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
done
mkdir -p "$OUT/generated-sources/r" "$OUT/android"
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)")
fi
if [ -d "$BASE/src/main/assets" ]; then
  EXTRA+=(-A "$BASE/src/main/assets")
fi
aapt package -f -m --auto-add-overlay "${EXTRA[@]}" \
  -J "$OUT/generated-sources/r" -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FW" -F "$OUT/android/resources.ap_"
