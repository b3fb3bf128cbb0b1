#!/usr/bin/env bash
# Unpacks the androidx AARs onto the class path and has Debian's aapt make R for the app and the libraries.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt
res=(-S src/main/res)
pkgs=()
for kind in aar aar-test; do
    dest=$T/classes; [ $kind = aar-test ] && dest=$T/test-classes
    for aar in $T/$kind/*.aar; do
        [ -e "$aar" ] || continue
        [ $kind = aar-test ] && [ -e "$T/aar/$(basename "$aar")" ] && continue
        dir=$T/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
        fi
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd $dest && jar xf "../../$j")
        done
        if [ $kind = aar ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J $T/generated-sources/aapt -F $T/app.ap_
