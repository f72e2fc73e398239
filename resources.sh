#!/bin/sh
# Run by the build: puts the AARs' classes in target/classes; aapt makes R and the resource apk.
set -e
cd target
rm -rf r aars && mkdir -p r classes aars
for aar in dependency/*.aar; do
  dir=aars/$(basename "$aar")
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F app.apk
