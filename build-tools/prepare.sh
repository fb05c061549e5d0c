#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R with Debian's aapt and the resources apk that
# Robolectric reads, and links the sources that the build compiles.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=>, formats on android: attrs in styleables, "@id/ references
      # to ids declared nowhere, nor the API-31 attribute android:lStar.
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e '/<attr [^>]*name="android:lStar"/d' \
        -e 's/"@id\//"@+id\//g'
      [ -d "$d/res/values" ] && find "$d/res/values" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
        's{(<declare-styleable.*?</declare-styleable>)}{ my $s=$1; $s =~ s{<attr\b[^>]*>}{ my $t=$&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge; $s }gse'
    fi
    touch "$d/.done"
  fi
  if [ ! -f "$T/classes/.aars/$name" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qq -o "$j" -d $T/classes -x "META-INF/*" 2>/dev/null; unzip -qq -o "$j" "META-INF/*.kotlin_module" -d $T/classes 2>/dev/null || true; }
    done
    mkdir -p $T/classes/.aars && touch "$T/classes/.aars/$name"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# aapt writes no directory entries; Robolectric's AssetManager.list names only the folders it finds as entries
# (files below come with their sub-path), where Android lists each folder's own children
[ -d src/main/assets ] && python3 -c "import os,zipfile,sys; z=zipfile.ZipFile(sys.argv[1],'a'); [z.writestr(os.path.relpath(d,'src/main')+'/','') for d,_,_ in os.walk('src/main/assets') if d!='src/main/assets']; z.close()" $T/resources.ap_
# core reads R.styleable.ColorStateListItem_android_lStar, whose attribute was dropped above
find $T/generated-sources/r -name R.java -print0 | xargs -0 perl -0pi -e \
  's/(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)/$1\n        public static final int ColorStateListItem_android_lStar=$2;/'
python3 build-tools/sources.py link
