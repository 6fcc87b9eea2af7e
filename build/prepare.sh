#!/bin/sh
# Build step run by the pom (antrun, generate-sources): unpacks the aar dependencies, puts their classes
# on the class path, makes R with Debian's aapt, compiles the AIDL with Debian's aidl and writes the
# test_config.properties that tells Robolectric where the manifest and the resources are.
set -e
T=target
AAR=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES_ARGS=""
PKGS=""
for f in $AAR/*.aar; do
  name=$(basename "$f" .aar)
  dir=$AAR/$name
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "../$name.aar")
  fi
  # test-scope aars (androidx.test from Robolectric) stay out of the main classes
  case "$name" in
    androidx.test.*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  mkdir -p "$out"
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qo "$OLDPWD/$dir/classes.jar" -x 'META-INF/*')
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$out" && unzip -qo "$OLDPWD/$jar" -x 'META-INF/*'); done
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    RES_ARGS="$RES_ARGS -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
mkdir -p $T/generated-sources/r $T/generated-sources/aidl
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
if [ -d src/main/aidl ]; then
  for a in $(find src/main/aidl -name '*.aidl'); do
    aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$a"
  done
fi
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
PROPS
