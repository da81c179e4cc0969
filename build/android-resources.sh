#!/usr/bin/env bash
# Unpacks the support-library aars onto the classpath and makes R and the resources apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
unpack() { # aar, folder
    rm -rf "$2"; mkdir -p "$2"; (cd "$2" && jar xf "$OLDPWD/$1")
}
classes() { # folder, classes dir
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$2/META-INF"
}
mkdir -p $target/classes $target/test-classes $target/generated-sources/r
res=() packages=()
for aar in $target/aars/*.aar; do
    dir=$target/unpacked/$(basename "$aar" .aar)
    unpack "$aar" "$dir"
    classes "$dir" $target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $target/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] && continue
    dir=$target/unpacked-test/$(basename "$aar" .aar)
    unpack "$aar" "$dir"
    classes "$dir" $target/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J $target/generated-sources/r --extra-packages "$extra" -F $target/resources.ap_
