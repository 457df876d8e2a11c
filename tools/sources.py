#!/usr/bin/env python3
"""Stages the app's sources for the compilers: every file under src/main/java except those listed
in app/left-out.txt (first-commit files not yet in the build) is copied to <target>/src.
Usage: sources.py <app module dir> <target dir>
"""
import os, shutil, sys

base, target = sys.argv[1:3]
src = os.path.join(os.path.dirname(os.path.abspath(base)), 'src/main/java')
out = os.path.join(target, 'src')
left_out = set()
for line in open(os.path.join(base, 'left-out.txt'), encoding='utf-8'):
    line = line.strip()
    if line and not line.startswith('#'):
        left_out.add(line)

wanted = set()
for dp, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(dp, f), src)
        if rel not in left_out and f.endswith(('.java', '.kt')):
            wanted.add(rel)
for dp, _, files in os.walk(out):
    for f in files:
        rel = os.path.relpath(os.path.join(dp, f), out)
        if rel not in wanted:
            os.remove(os.path.join(dp, f))
for rel in wanted:
    s, d = os.path.join(src, rel), os.path.join(out, rel)
    if os.path.exists(d) and os.stat(d).st_mtime_ns == os.stat(s).st_mtime_ns and os.path.getsize(d) == os.path.getsize(s):
        continue
    os.makedirs(os.path.dirname(d), exist_ok=True)
    shutil.copy2(s, d)
missing = sorted(left_out - {os.path.relpath(os.path.join(dp, f), src) for dp, _, fs in os.walk(src) for f in fs})
print('sources: %d files in the build, %d first-commit files left out (app/left-out.txt)' % (len(wanted), len(left_out) - len(missing)))
