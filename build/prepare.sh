#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts the unpacked AARs' classes on the class path (jetifying the
# ones built on android.support), makes R and the resource apk with Debian's aapt, and builds the native stand-ins.
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
A=$B/aars
mkdir -p "$A" "$B/classes" "$B/generated-sources/r" "$B/classes/com/android/tools"
for f in "$B"/aar-files/*.aar; do
  d=$A/$(basename "$f" .aar); [ -d "$d" ] || unzip -qo "$f" -d "$d"
done

for a in vlayout arouter-api; do
  d=$(ls -d "$A"/$a* | head -1)
  if [ ! -f "$d/.jetified" ]; then
    [ -f "$B/jetifier.cp" ] || mvn -q -B -o -f build/jetifier-pom.xml dependency:build-classpath -Dmdep.outputFile="$B/jetifier.cp" \
      || mvn -q -B -f build/jetifier-pom.xml dependency:build-classpath -Dmdep.outputFile="$B/jetifier.cp"
    java -cp "$(cat "$B/jetifier.cp")" build/Jetify.java "$d/classes.jar" "$d/classes-jetified.jar"
    mv "$d/classes-jetified.jar" "$d/classes.jar"; touch "$d/.jetified"
  fi
done

if [ ! -f "$B/classes/.aars" ]; then
  for j in "$A"/*/classes.jar "$A"/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$B/classes" > /dev/null
  done
  touch "$B/classes/.aars"
fi

res=(-S src/main/res); pk=com.tencent.qcloud.tim.demo:com.velnelio.library_common
for d in "$A"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -J "$B/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages "$pk" -I /usr/share/android-framework-res/framework-res.apk -F "$B/resources.ap_"
cat > "$B/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.renrovio.space
P

[ ! -f stubs/native/build.sh ] || bash stubs/native/build.sh "$B/native"
