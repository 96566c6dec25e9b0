#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the app's resources with theirs:
# aapt writes R for the app and each library package, and target/resources.ap_ for Robolectric.
# Usage (Maven runs it in generate-sources): resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for scope in main test; do
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    [ -d "$target/aar/$scope" ] || continue
    while IFS= read -r aar; do
        dir="$target/aar-unpacked/$scope/${aar#$target/aar/$scope/}"
        dir="${dir%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        rm -rf "$classes/META-INF"
        if [ "$scope" = main ] && [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done < <(find "$target/aar/$scope" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$1" -J "$target/generated-sources/r" -F "$target/resources.ap_"
