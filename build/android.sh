#!/usr/bin/env bash
# Puts the libraries of build/aars.txt into target/classes (test ones into target/test-classes); makes R with aapt.
set -euo pipefail
T=target/aar; mkdir -p $T target/classes target/test-classes/com/android/tools target/r
if ! cmp -s build/aars.txt $T/fetched; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while read -r g v as; do
      s=compile; [ "$g" = test ] && { s=test; read -r g v as <<<"$v $as"; }
      for a in $as; do t=aar; [[ $a == *.jar ]] && { t=jar; a=${a%.jar}; }
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><scope>$s</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done
    done < <(grep -v '^#' build/aars.txt)
    echo '</dependencies></project>'; } > $T/pom.xml
  mvn -q -B -f $T/pom.xml dependency:copy-dependencies -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory=.
  cp build/aars.txt $T/fetched
fi
S=(); P=()
for f in $T/*/*.?ar; do
  d=${f%.?ar}; out=target/classes; [[ $f == */test/* ]] && out=target/test-classes
  [[ $f == *.jar ]] && { unzip -qo "$f" -x '*module-info.class' -d $out; continue; }
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    find "$d/res" -name '*.xml' | xargs -r sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|; s|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|'
    S+=(-S "$d/res"); P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
M=src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $M -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J target/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=io.intercom.android.sdk\n' \
  "$PWD/$M" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
