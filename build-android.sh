#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied into
# target/aars on the class path, makes R and the resource apk with Debian's aapt, and makes the
# TLS key of the backend stand-in (stubs/shop-backend) with a trust store that holds its certificate.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res=(-S src/main/res)
pkgs=()
unpack() { # $1 = aar, $2 = classes folder
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -d "$d/res" ]; then
        # aapt 1 does not read these aapt2 forms
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
}
for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars/test/*.aar; do # test-only AARs, such as Robolectric's androidx.test:monitor
    [ -f "$T/aars/main/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > "$T/aar/test.jar"
    unzip -qo "$T/aar/test.jar" -d "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

ssl="$T/ssl"
if [ ! -f "$ssl/truststore.p12" ]; then
    mkdir -p "$ssl"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=www.shop-backend.example -ext SAN=dns:www.shop-backend.example \
        -keystore "$ssl/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias backend -keystore "$ssl/server.p12" -storepass changeit -file "$ssl/backend.cer"
    keytool -importcert -noprompt -alias backend -file "$ssl/backend.cer" \
        -keystore "$ssl/truststore.p12" -storetype PKCS12 -storepass changeit
fi
