#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# written the AARs in resolution order to target/aar-main.txt (compile+runtime scope) and
# target/aar-all.txt (every scope, test too).
#  1. unpacks each AAR once into target/aars/<file name>/
#  2. puts every AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor):
#     Maven itself leaves type-aar artifacts off every class path.
#  3. links the app's res/ and the AARs' res/ with Debian's aapt against the API-29 framework-res.apk,
#     writing R.java for the app package and every AAR package with resources into
#     target/generated-sources/r, and the binary resource table target/resources.ap_ that
#     Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail

BASEDIR=${1:?basedir}
OUT=${2:?build directory}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$OUT/aar-main.txt")
mapfile -t ALL_AARS < <(split "$OUT/aar-all.txt")

mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes"

aar_dir() { echo "$OUT/aars/$(basename "$1" .aar)"; }

# AAR res/ is written for aapt2; rewrite the few aapt2-only forms that aapt1 rejects:
#  - <id name="x"/>                       -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/> inside a declare-styleable (re-declares a framework
#    attribute's format: "Attribute android:x has already been defined") -> drop the format
#  - "@id/x" in a layout/menu/xml file naming an id declared further down the file ("No resource
#    found that matches the given name") -> "@+id/x"
fix_res_for_aapt1() {
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}

# 1 + 2: unpack each AAR and its jars (skipped when already done for this exact file)
is_main() { local a; for a in "${MAIN_AARS[@]}"; do [ "$a" = "$1" ] && return 0; done; return 1; }
for aar in "${ALL_AARS[@]}"; do
  d=$(aar_dir "$aar")
  if is_main "$aar"; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  stamp="$d/.unpacked-into-$(basename "$dest")"
  [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -d "$d/res" ] && fix_res_for_aapt1 "$d/res"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$dest" -x 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  touch "$stamp"
done

# SmartRefreshLayout 2.x (com.scwang) is published against the support library: its classes get the
# AndroidX names, as the Android build's Jetifier gives them (scripts/Jetify.java).
if grep -rqa 'android/support/' "$OUT/classes/com/scwang" 2>/dev/null; then
  java "$BASEDIR/scripts/Jetify.java" "$OUT/classes/com/scwang"
fi

# 3: resources. The app's res/ comes first (it wins), then the AARs in Maven's resolution order.
RES_ARGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
declare -A LIB_RTXT=()   # AAR package -> its R.txt file(s)
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$OUT/merged-assets"; mkdir -p "$OUT/merged-assets"
for aar in "${MAIN_AARS[@]}"; do
  d=$(aar_dir "$aar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/merged-assets/"; fi
  # an R class for every AAR package that declares resources (R.txt not empty)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then LIB_RTXT[$pkg]+="$d/R.txt "; fi
  fi
done
if [ -d "$APP_ASSETS" ]; then cp -r "$APP_ASSETS/." "$OUT/merged-assets/"; fi

R_DIR=$OUT/generated-sources/r
rm -rf "$R_DIR"; mkdir -p "$R_DIR"
EXTRA_ARGS=()
if [ "${R_MODE:-trimmed}" = extra-packages ]; then
  # aapt writes every AAR package's R with ALL resources: ~2 MB of source per package, ~10 s more
  EXTRA_ARGS=(--extra-packages "$(printf '%s\n' "${!LIB_RTXT[@]}" | sort | paste -sd: -)")
fi
(set -x
aapt package -f -m \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -A "$OUT/merged-assets" \
  --auto-add-overlay \
  "${EXTRA_ARGS[@]}" \
  -J "$R_DIR" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_")

# The bundled SDK packages that import their own R (com.chinaums.face.sdk.R, net.quaravo.demo.R, u7.R)
# have their resources in the app's res/: each gets a copy of the app's R under its package name.
for pkg in com.chinaums.face.sdk net.quaravo.demo u7; do
  dir="$R_DIR/${pkg//.//}"; mkdir -p "$dir"
  sed "s/^package $APP_PACKAGE;/package $pkg;/" "$R_DIR/${APP_PACKAGE//.//}/R.java" > "$dir/R.java"
done

# Default: like AGP, each AAR package gets an R holding only the symbols its own R.txt names,
# with the ids aapt gave them in the app (target/R.txt).
[ "${R_MODE:-trimmed}" = extra-packages ] && exit 0
for pkg in "${!LIB_RTXT[@]}"; do
  dir="$R_DIR/${pkg//.//}"; mkdir -p "$dir"
  # shellcheck disable=SC2086
  awk 'FNR==NR { line[$2" "$3]=$0; next }
       { k=$2" "$3; if ((k in line) && !(k in seen)) { seen[k]=1; print line[k] } }' \
      "$OUT/R.txt" ${LIB_RTXT[$pkg]} \
  | sort -s -k2,2 \
  | awk -v pkg="$pkg" '
      BEGIN { print "package " pkg ";\n\npublic final class R {\n  private R() {}"; cur = "" }
      {
        if ($2 != cur) { if (cur != "") print "  }"; cur = $2
          print "  public static final class " cur " {\n    private " cur "() {}" }
        if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";" }
        else print "    public static final int " $3 " = " $4 ";"
      }
      END { if (cur != "") print "  }"; print "}" }' > "$dir/R.java"
done
