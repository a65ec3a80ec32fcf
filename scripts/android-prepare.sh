#!/usr/bin/env bash
# Puts the classes of every AAR dependency on the class path (target/classes, or target/test-classes
# for test AARs) and links the app's and the libraries' resources with Debian's aapt2, which writes
# R.java for com.application and each library package and the resource file Robolectric loads.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/res-flat" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/res-flat" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

unpack() { # aar file, classes dir
  local dir=$target/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  echo "$dir"
}

links=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # android:lStar (API 31) is not in the API 29 framework: a local attr keeps its styleable index.
    { grep -rl 'android:lStar' "$dir/res" || true; } | xargs -r sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/; s/android:lStar/android_lStar/g'
    # Resources for API 30 and up would refer to framework resources that API 29 lacks.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    # Debian's aapt2 predates <macro>: each macro's value is written where the macro is used.
    if grep -rqs '<macro ' "$dir/res"; then python3 - "$dir/res" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    text = f.read_text()
    for name, value in re.findall(r'\s*<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value
    f.write_text(re.sub(r'\n\s*<macro name="[^"]+">[^<]*</macro>', '', text))
for f in files:
    text = f.read_text()
    if '@macro/' in text:
        f.write_text(re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text))
PY
    fi
    aapt2 compile --dir "$dir/res" -o "$target/res-flat/$(basename "$dir").zip"
    links+=(-R "$target/res-flat/$(basename "$dir").zip")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  unpack "$aar" "$target/test-classes" > /dev/null
done

aapt2 compile --dir "$base/src/main/res" -o "$target/res-flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.application' | paste -sd:)
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  "${links[@]}" -R "$target/res-flat/app.zip" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$extra"
