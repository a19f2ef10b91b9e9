#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, res for aapt) and makes R.java and the
# resource APK with Debian's aapt. Run by Maven in generate-sources.
set -euo pipefail
target=target
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
res_args=()
extra=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    androidx.test*|androidx.tracing*) out="$target/test-classes" ;;
    *) out="$target/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$dir/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/classes" ]; then
    find "$dir/classes" \( -name 'R.class' -o -name 'R$*.class' \) -delete
    cp -r "$dir/classes/." "$out/"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] && [ "$out" = "$target/classes" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
extra_args=()
if [ ${#extra[@]} -gt 0 ]; then extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
asset_args=()
if [ -d src/main/assets ]; then asset_args=(-A src/main/assets); fi
# The app's res comes last so that its attrs get the lowest ids: the merged RoundedImageView
# styleable then starts with the app's own attrs, in the order RoundedImageView reads them.
aapt package -f -m --auto-add-overlay "${extra_args[@]}" -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -S src/main/res "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
