#!/bin/bash
# usage: build/fixpoint.sh   (from the repository root)
# Compiles; each file with a compile error is appended to excluded-sources.txt; repeats until the
# build compiles. Prints what it excluded. Use it after you take lines off the list, to see which of
# them (or of the files that depend on them) still fail: read /tmp/fp-<repository folder>.log(.passN) for the errors.
root=$(git rev-parse --show-toplevel) || exit 2
cd "$root"
log=/tmp/fp-$(basename "$root").log
added=()
for i in $(seq 1 40); do
  mvn -B -o -q compile > "$log" 2>&1; rc=$?
  files=$(grep -E '^\[ERROR\] /' "$log" | sed -E 's#^\[ERROR\] ([^:]+):.*#\1#' | grep 'target/staging/java/' | sed -E 's#.*/target/staging/java/##' | sort -u)
  # a stand-in file of stubs/ that fails is reported, not excluded
  n=$(echo -n "$files" | grep -c .)
  echo "pass $i: exit $rc, files with errors: $n" >&2
  [ $rc -eq 0 ] && break
  if [ "$n" -eq 0 ]; then grep ERROR "$log" | head -30 >&2; exit 1; fi
  cp "$log" "$log.pass$i"
  for f in $files; do
    if [ -f "src/main/java/$f" ]; then echo "$f" >> excluded-sources.txt; added+=("$f"); else echo "not in src/main/java (a stub?): $f" >&2; grep -F "$f" "$log" | head -5 >&2; exit 1; fi
  done
done
sort -u excluded-sources.txt -o excluded-sources.txt
printf 'excluded now: %s\n' "${added[@]}"
echo "excluded-sources.txt: $(wc -l < excluded-sources.txt) lines"
