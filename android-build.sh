#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class
# path, compiles the app's and the libraries' resources with Debian's aapt into R classes and
# resources.ap_, writes Robolectric's test config, and makes the stub servers' TLS certificate.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aars" "$T/res-app" "$T/generated-sources/aapt"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/stub-tls"

resdirs=()
packages=()
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  unzip -qo "$aar" -d "$dir"
  dest=$T/classes
  [[ $name == androidx.test.* ]] && dest=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt 1 does not know some newer resource syntax: patch the copies it reads
cp -r src/main/res "$T/res-app"
find "$T/res-app" "$T"/aars/*/res -name '*.xml' -path '*/values*' -print0 |
  xargs -0 -r sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
find "$T/res-app" "$T"/aars/*/res -name '*.xml' -not -path '*/values*' -print0 |
  xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$T/res-app" "${resdirs[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lorvatix.ReverseLookup
EOF

# The stub servers' certificate for the app's three host names, and a trust store holding it
if [ ! -f "$T/stub-tls/trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=init.example \
    -ext SAN=dns:init.example,dns:lookup-service.example,dns:reports.example \
    -keystore "$T/stub-tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$T/stub-tls/server.p12" -storepass changeit \
    -file "$T/stub-tls/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$T/stub-tls/stub.cer" \
    -keystore "$T/stub-tls/trust.p12" -storetype PKCS12 -storepass changeit
fi
