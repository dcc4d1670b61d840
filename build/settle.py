#!/usr/bin/env python3
"""Adds to build/pending.txt every file of src/main/java that does not compile, until the build compiles.

Run from the repo: python3 build/settle.py [--retry]. --retry first takes every file off the list but the
A.N pieces, so that each file that compiles now leaves it. Each round is one `mvn compile`; the list only
holds files that had errors (or that used a file that had).
"""
import re, subprocess, sys, os

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
LIST = 'build/pending.txt'
PIECE = re.compile(r'\.[0-9]+\.(java|kt)$')
ERR = re.compile(r'^\[ERROR\] (?:file://)?/\S*?/target/app-src/(\S+?\.(?:kt|java))[:\s]')


def read():
    return set(l.strip() for l in open(LIST) if l.strip())


def write(paths):
    open(LIST, 'w').write(''.join(p + '\n' for p in sorted(paths)))


pending = read()
pieces = set()
for root, _, files in os.walk('src/main/java'):
    pieces.update(os.path.join(root, f) for f in files if PIECE.search(f))
if '--retry' in sys.argv:
    pending = set(pieces)
pending |= pieces
write(pending)
rnd = 0
while True:
    rnd += 1
    # a class file left by an earlier round would hide a missing class: compile from a clean output folder
    # (build/android-res.sh unpacks the AAR classes into it again)
    subprocess.run(['rm', '-rf', 'target/classes', 'target/aar'])
    out = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True).stdout
    bad = set('src/main/java/' + m.group(1) for m in map(ERR.match, out.splitlines()) if m)
    print(f'round {rnd}: {len(bad)} files with errors, {len(pending)} pending', flush=True)
    if not bad:
        if '[ERROR]' in out:
            sys.exit(out[-3000:])
        break
    pending |= bad
    write(pending)
total = sum(1 for _, _, fs in os.walk('src/main/java') for f in fs)
print(f'{total - len(pending)} files in the build, {len(pending)} pending')
