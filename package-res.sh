#!/bin/sh
# Packages the resources at R.java's ids into target/resources.ap_ and points Robolectric at it.
set -e
cd "$(dirname "$0")"
r=src/main/java/com/dallenex/growth/R.java t=target/res c=target/test-classes/com/android/tools
rm -rf $t && mkdir -p $c && cp -r src/main/res $t
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf node_modules/@react-navigation/elements/lib/module/assets/*.png; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_) d=raw
  [ "${f##*.}" = png ] && d=drawable
  if grep -qw "$n" $r; then cp "$f" $t/$d/$n.${f##*.}; fi
done
awk 'BEGIN { print "<resources>" } / class [a-z]+ / { t = $5 }
  / = 0x/ { n = $4; if (t == "style") gsub("_", ".", n); sub(";", "", $6)
    print "<public type=\"" t "\" name=\"" n "\" id=\"" $6 "\"/>" } END { print "</resources>" }' $r > $t/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S $t -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' $PWD $PWD > $c/test_config.properties
cd target && jar xf monitor-*.aar classes.jar
