#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to target/classes, their
# res/ folders and packages go to one aapt call that makes R (app and libraries) and target/resources.ap_.
# Then makes the stand-in backend's TLS key and the hosts file that the tests and the start command use.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=()
pkgs=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d $T/classes
    done
    if [ -d "$d/res" ]; then
        # Debian's aapt1 rejects <id name="x"/>
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_

hosts="api.example service.example m2.example mining.example backend.example"
echo "${M2_HOST:-127.0.0.1} $hosts" > $T/hosts
if [ ! -f $T/trust.p12 ]; then
    keytool -genkeypair -alias server -keyalg RSA -keystore $T/server.p12 -storetype PKCS12 -storepass changeit \
        -dname CN=api.example -ext "SAN=$(echo dns:${hosts// /,dns:})" -validity 3650
    keytool -exportcert -alias server -keystore $T/server.p12 -storepass changeit -file $T/server.cer
    keytool -importcert -noprompt -alias server -file $T/server.cer -keystore $T/trust.p12 -storetype PKCS12 -storepass changeit
fi
