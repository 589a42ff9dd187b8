#!/usr/bin/env bash
# stage-sources.sh OUT_DIR SRC_DIR [SRC_DIR ...] -- [EXCLUDED_PATH ...]
# Copies every source root into OUT_DIR (one tree), less the files the build leaves out (paths relative to
# a source root, as README lists them): kotlin-maven-plugin has no excludes of its own.
set -euo pipefail
out=$1; shift
srcs=()
while [ $# -gt 0 ] && [ "$1" != "--" ]; do srcs+=("$1"); shift; done
[ $# -gt 0 ] && shift
rm -rf "$out"; mkdir -p "$out"
for s in "${srcs[@]}"; do [ -d "$s" ] && cp -R "$s"/. "$out"/; done
for x in "$@"; do
  x=$(echo "$x" | xargs)
  [ -n "$x" ] && rm -rf "${out:?}/$x"
done
echo "stage-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files staged, $# left out"
