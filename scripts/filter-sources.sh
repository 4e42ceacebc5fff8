#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: copies the sources of src/main/java and stubs/ into one
# folder that both compilers read, leaving out every path named on build-exclude.txt (one path per
# line, relative to the project root; a folder ends with "/"; "#" starts a comment).
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=${2:?output folder}
rm -rf "$OUT"; mkdir -p "$OUT"
mapfile -t EXCLUDES < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASEDIR/build-exclude.txt" 2>/dev/null || true)
excluded() {
  local e
  for e in "${EXCLUDES[@]}"; do
    [ "$1" = "$e" ] && return 0
    [ "${e%/}" != "$e" ] && [ "${1#"$e"}" != "$1" ] && return 0
  done
  return 1
}
cd "$BASEDIR"
for root in src/main/java stubs; do
  while IFS= read -r -d '' f; do
    excluded "$f" && continue
    rel=${f#"$root"/}
    mkdir -p "$OUT/$(dirname "$rel")"
    cp -p "$f" "$OUT/$rel"
  done < <(find "$root" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
done
