#!/bin/bash
# Run by the build: unpacks the AARs that copy-dependencies left in target/aar, puts their classes
# on the class path (target/classes) and has Debian's aapt make R and the resource APK from the
# app's res folder and every library's.
set -e
cd target
rm -rf libs generated-sources/r && mkdir -p libs generated-sources/r classes
res=() packages=()
for aar in aar/*.aar; do
  lib=libs/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$lib"
  [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -d classes
  if [ -d "$lib/res" ]; then
    # aapt 1 knows no <id name=.../>
    find "$lib/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    res+=(-S "$lib/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
