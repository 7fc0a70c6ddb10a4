#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class paths, rewrites what Debian's aapt (v1, API 29) can't read in their resources, then
# links the app's and the libraries' resources and assets into target/resources.ap_ with their R classes,
# and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/aapt"
mkdir -p "$t/aar-x" "$t/generated-sources/aapt" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar) d="$t/aar-x/$name"
  unzip -qo "$aar" -d "$d"
  dest=$t/classes
  case $name in monitor-*) dest=$t/test-classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
# Qualifiers above API 29 name framework items that framework-res.apk doesn't have.
find "$t/aar-x" -type d -regex '.*/res/[a-z-]*-v\(3[0-9]\)' -exec rm -rf {} +
# Every <macro> of every library, inlined where it is used, then dropped.
perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$t"/aar-x/*/res/values/values.xml > "$t/aar-x/macros"
find "$t/aar-x" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  BEGIN { open my $m, "<", "'"$t"'/aar-x/macros"; %m = split /[\t\n]/, <$m> }
  s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
  s/\@macro\/([\w.]+)/$m{$1}/g;
  s/<id name=("[^"]+")\s*\/>/<item type="id" name=$1\/>/g;
  s/<dimen name=("[^"]+")>([-\d.]+%)<\/dimen>/<item type="dimen" name=$1>$2<\/item>/g;
  s/\@id\//\@+id\//g if $ARGV =~ m{/res/layout};
  s/android:lStar/android_lStar/g;
  s{(<declare-styleable\b[^>]*[^/]>.*?</declare-styleable>)}{ my %seen; (my $s = $1) =~ s/<attr\b[^>]*?name="(android:\w+)"[^>]*?\/>/$seen{$1}++ ? "" : "<attr name=\"$1\"\/>"/ge; $s }gse'
mkdir -p "$t/aar-x/lstar/res/values"
echo '<resources><attr name="android_lStar" format="float"/></resources>' > "$t/aar-x/lstar/res/values/lstar.xml"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -S "$t/aar-x/lstar/res" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
# The app's own R.java is committed with its ids, which res/values/public.xml keeps.
rm "$t/generated-sources/aapt/com/elmevex/br/R.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elmevex.br\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
