#!/usr/bin/env bash
# Build step (run by Maven): unpacks the support library's AARs that Maven copied to target/aars,
# puts their classes beside the app's, makes R and target/resources.ap_ with aapt, and makes the
# catalog stand-in's self-signed certificate.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$t/aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ "$scope" = compile ]; then
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $t/classes -x 'META-INF/*'
        [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
[ -f $t/catalog.p12 ] || keytool -genkeypair -alias catalog -keyalg RSA -validity 3650 \
    -keystore $t/catalog.p12 -storepass changeit -dname CN=catalog.example \
    -ext SAN=dns:catalog.example,dns:vendor.example,dns:feeds.example
