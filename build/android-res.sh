#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. puts the classes of every unpacked AAR on the class paths:
#       target/aar/main/*/classes.jar + libs/*.jar -> target/classes       (compile + test)
#       target/aar/test/*/classes.jar + libs/*.jar -> target/test-classes  (test only)
#  2. runs Debian's aapt once over app res + every AAR's res/, which writes
#       target/generated-sources/r/**/R.java  (app package with final ids; each AAR package
#                                              gets a small R whose nested classes extend the app's)
#       target/android/resources.ap_          (resource APK that Robolectric reads)
#  3. writes com/android/tools/test_config.properties into target/test-classes.
# Usage: android-res.sh <basedir> <build-dir> <app-package>
set -euo pipefail
SCRIPT_VERSION=5   # bump when sanitize_res changes: AARs are unzipped/sanitized again
BASE=$(cd "$1" && pwd); OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_MAIN=$OUT/aar/main
AAR_TEST=$OUT/aar/test
GEN=$OUT/generated-sources/r
ANDROID=$OUT/android
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools" "$GEN" "$ANDROID"

# AAR res/ is written for aapt2; rewrite the few aapt2-only forms that aapt v1 rejects.
sanitize_res() { # <res dir>
  # qualifiers above API 29 (-v30, -v31, ...) reference attrs/colors that framework-res 29 lacks
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2 allows forward @id/ references inside a layout, aapt v1 only @+id/
  find "$1" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# ---- 0. unzip the AAR files that maven-dependency-plugin copied -------------
explode() { # <dir with *.aar>  -> <dir>/<name>/{classes.jar,res,AndroidManifest.xml,...}
  local root=$1 a x
  [ -d "$root" ] || return 0
  for a in "$root"/*.aar; do
    [ -f "$a" ] || continue
    x=${a%.aar}
    if [ ! -f "$x/.exploded-$SCRIPT_VERSION" ] || [ "$a" -nt "$x/.exploded-$SCRIPT_VERSION" ]; then
      rm -rf "$x"; mkdir -p "$x"; unzip -qo "$a" -d "$x"
      [ -d "$x/res" ] && sanitize_res "$x/res"
      touch "$x/.exploded-$SCRIPT_VERSION"
    fi
  done
}
explode "$AAR_MAIN"
explode "$AAR_TEST"

# ---- 0b. compiled classes of the app's own sources are compiled afresh: a file that is taken out
# of the build (excluded-sources.txt) must not leave its old classes behind for the others to find.
# A Java file's classes go by its name (its package may be a library's, such as com.bumptech.glide);
# a Kotlin file may declare classes of any name, so its whole folder goes.
# Files deleted since the last build (listed in $OUT/.app-sources) lose their classes too.
for src in "$BASE/src/main/java" "$BASE"/stubs/*/src; do
  [ -d "$src" ] && (cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \))
done | sort -u > "$OUT/.app-sources.new"
touch "$OUT/.app-sources"
sort -u "$OUT/.app-sources.new" "$OUT/.app-sources" | while read -r f; do
  d=${f%/*}; n=${f##*/}
  case "$n" in
    *.java) rm -f "$OUT/classes/$d/${n%.java}.class" "$OUT/classes/$d/${n%.java}"\$*.class ;;
    *) echo "$d" ;;
  esac
done | sort -u | while read -r d; do rm -f "$OUT/classes/$d"/*.class; done
# a deleted stand-in may have been compiled over a library's class of the same name: unpack the AARs again
if [ -n "$(comm -13 "$OUT/.app-sources.new" "$OUT/.app-sources")" ]; then rm -f "$OUT/classes/.aar-classes.stamp"; fi
mv "$OUT/.app-sources.new" "$OUT/.app-sources"

# ---- 1. AAR classes -------------------------------------------------------
unpack_classes() { # <aar-dir-root> <dest>
  local root=$1 dest=$2 stamp=$2/.aar-classes.stamp d j
  [ -d "$root" ] || return 0
  # the stamp lists the AARs unpacked: when one is added or removed, all are unpacked again
  local list; list=$(cd "$root" && ls -d */ 2>/dev/null | sort)
  if [ -f "$stamp" ] && [ "$list" = "$(cat "$stamp")" ]; then return 0; fi
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  echo "$list" > "$stamp"
}
unpack_classes "$AAR_MAIN" "$OUT/classes"
unpack_classes "$AAR_TEST" "$OUT/test-classes"

# ---- 2. aapt ----------------------------------------------------------------
# Left-most -S wins, the others are overlays: app res first, then the AARs.
RES_ARGS=()
if [ -d "$BASE/src/main/res" ]; then   # app res: sanitized copy, sources untouched
  rm -rf "$ANDROID/res"; cp -r "$BASE/src/main/res" "$ANDROID/res"; sanitize_res "$ANDROID/res"
  RES_ARGS+=(-S "$ANDROID/res")
fi
PKGS=()
for d in "$AAR_MAIN"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
# packages of the tree whose R the code imports (R classes that no AAR brings)
while read -r p; do case "$p" in ''|'#'*) ;; *) PKGS+=("$p");; esac; done < "$BASE/build/r-packages.txt"
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

# Up to date? (inputs older than the last resources.ap_ and R.java present) -> skip aapt.
if [ -f "$ANDROID/resources.ap_" ] && [ -d "$GEN/${APP_PKG//.//}" ] && [ -z "$(find "$BASE/src/main/res" \
     "$BASE/src/main/AndroidManifest.xml" "$AAR_MAIN" "${BASH_SOURCE[0]}" "$BASE/build/r-packages.txt" \
     $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") \
     -newer "$ANDROID/resources.ap_" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
cp "$BASE/src/main/AndroidManifest.xml" "$ANDROID/AndroidManifest.xml"   # "merged" manifest = app manifest
rm -rf "$GEN"; mkdir -p "$GEN"
# One aapt run writes R.java (final ids) and the resource APK, so ids always agree.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M "$ANDROID/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  -F "$ANDROID/resources.ap_"

# R classes for the AAR packages. aapt --extra-packages would write a full copy of every
# symbol (with javadoc) per package (~2.3 MB each here); instead the app R's nested classes
# are made non-final and each library R.<type> extends them: getstatic on
# androidx/appcompat/R$attr.colorPrimary resolves through the superclass.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i -E 's/^    public static final class ([a-z_]+) \{/    public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  mkdir -p "$GEN/${p//.//}"
  {
    echo "package $p;"
    echo "/** Generated by build/android-res.sh: same ids as $APP_PKG.R. */"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    # The meeting UI's code names a second id class, R.id_2, with the same ids.
    echo "    public static final class id_2 extends $APP_PKG.R.id { private id_2() {} }"
    echo "}"
  } > "$GEN/${p//.//}/R.java"
done
fi

# ---- 3. Robolectric build-system properties --------------------------------
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ANDROID/AndroidManifest.xml
android_merged_resources=$ANDROID/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$APP_PKG
PROPS
