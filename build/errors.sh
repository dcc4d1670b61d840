#!/usr/bin/env bash
# Compiles the whole of src/main/java, build/pending.txt ignored, and writes the compilers' errors by file:
#   target/errors/by-file.txt   every error, grouped under its file (path relative to the repo)
#   target/errors/count.txt     files with errors, most errors first
# kotlinc reads the whole tree; javac then compiles every .java file against the classes of the last
# green build (target/classes: run `mvn -o compile` first), so a Java file that uses a pending class shows it.
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/errors
raw=target/errors/raw.txt
echo "kotlinc over the whole tree..." >&2
mvn -B -o -q compile -Dapp.src="$PWD/target/app-all" -Dpending.list=/dev/null \
  > "$raw" 2>&1
echo "javac over every .java file..." >&2
find src/main/java target/generated-sources/r stubs/android -name '*.java' 2>/dev/null > target/errors/java-files.txt
cp=$(cat target/classpath.txt):target/classes:$(ls ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar | head -1)
rm -rf target/javac-all; mkdir -p target/javac-all
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -Xmaxwarns 0 -d target/javac-all -cp "$cp" @target/errors/java-files.txt >> "$raw" 2>&1
python3 - <<'PY'
import re, collections
by = collections.defaultdict(list)
cur = None
for line in open('target/errors/raw.txt', errors='replace'):
    line = line.rstrip('\n')
    m = re.match(r'^\[ERROR\] (?:file://)?/\S*?/target/app-all/(\S+?\.kt): (.*)', line)
    if m:
        by['src/main/java/' + m.group(1)].append(m.group(2)); cur = None; continue
    m = re.match(r'^(src/main/java/\S+?\.java|stubs/\S+?\.java|target/\S+?\.java):(\d+): error: (.*)', line)
    if m:
        cur = m.group(1); by[cur].append('(%s) %s' % (m.group(2), m.group(3))); continue
    if cur and line.startswith('  symbol:'):
        by[cur][-1] += ' [' + line.strip() + ']'
with open('target/errors/by-file.txt', 'w') as f:
    for p in sorted(by):
        f.write(p + '\n' + ''.join('    ' + e + '\n' for e in by[p]))
with open('target/errors/count.txt', 'w') as f:
    for p, es in sorted(by.items(), key=lambda kv: -len(kv[1])):
        f.write('%5d %s\n' % (len(es), p))
print('%d files with errors, %d errors: target/errors/by-file.txt' % (len(by), sum(map(len, by.values()))))
PY
