#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources: $1 = the source folder that kotlinc and javac compile,
# $2 = the list of pending files (build/pending.txt: one path a line, relative to the repo).
# $1 gets src/main/java less the pending files.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 pending=${2:-build/pending.txt}
case "$out" in */target/*|target/*) ;; *) echo "app-src.sh: $out is not under target/" >&2; exit 1;; esac
rm -rf "$out"; mkdir -p "$(dirname "$out")"
cp -al src/main/java "$out"
{ grep -v '^[[:space:]]*$' "$pending" || true; } | sed 's|^src/main/java/||' | (cd "$out" && xargs -r -d '\n' rm -f --)
