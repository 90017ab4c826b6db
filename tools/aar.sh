#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes, relocates material-dialogs from the old support
# library to androidx, and runs Debian's aapt once over the app's and the AARs' res folders.
set -euo pipefail
cd "$(dirname "$0")/.."
classes=target/classes
mkdir -p "$classes" target/generated-sources/r
res=() packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [[ $aar == */com.afollestad.material-dialogs.* ]]; then
    java -jar target/tools/jarjar.jar process tools/jarjar.rules "$dir/classes.jar" "$dir/relocated.jar"
    mv "$dir/relocated.jar" "$dir/classes.jar"
    sed -i 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g' "$dir"/res/layout*/*.xml
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
