#!/bin/bash
# Makes what Maven can't: unpacks the AARs' classes, links the resources with aapt into R and
# target/resources.ap_, and compiles the filters' native library.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/r $t/aarx && mkdir -p $t/r $t/aarx $t/classes $t/native
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
  stubs/com/zomato/photofilters/imageprocessors/NativeImageProcessor.c -o $t/native/libNativeImageProcessor.so
