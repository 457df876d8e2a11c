#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (aapt1).

Writes <target>/resources.ap_ (the resource APK Robolectric reads), R classes for the app package
(all symbols) and for each library package (the symbols of its own R.txt, with the app's final
ids), compiled by javac into <target>/classes, and Robolectric's test_config.properties.
Usage: aapt.py <app module dir> <target dir> <android-libs aars dir> <android-all jar>
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

base, target, aars_dir, android_all = sys.argv[1:5]
root = os.path.dirname(os.path.abspath(base))
PKG = 'jp.co.elvirel.happymailapp'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
app_res = os.path.join(root, 'src/main/res')
app_assets = os.path.join(root, 'src/main/assets')
aars = sorted(d for d in glob.glob(os.path.join(aars_dir, '*')) if os.path.isdir(d))
res_dirs = [app_res] + [os.path.join(d, 'res') for d in aars if os.path.isdir(os.path.join(d, 'res'))]
gen = os.path.join(target, 'r-src')
classes = os.path.join(target, 'classes')
apk = os.path.join(target, 'resources.ap_')


def tree_stamp(paths):
    h = hashlib.sha1()
    for p in paths:
        for dp, dn, fn in os.walk(p):
            dn.sort()
            for f in sorted(fn):
                st = os.stat(os.path.join(dp, f))
                h.update(('%s:%d:%d\n' % (os.path.join(dp, f), st.st_size, st.st_mtime_ns)).encode())
    h.update(open(manifest, 'rb').read())
    return h.hexdigest()


stamp = tree_stamp([app_res, app_assets] + aars)
stamp_file = os.path.join(target, 'aapt.stamp')
if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.exists(apk) \
        and os.path.exists(os.path.join(classes, *PKG.split('.'), 'R.class')):
    sys.exit(0)

# merged assets: the app's first, then each library's
assets = os.path.join(target, 'assets')
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
for d in [app_assets] + [os.path.join(a, 'assets') for a in aars]:
    if os.path.isdir(d):
        shutil.copytree(d, assets, dirs_exist_ok=True)


def android_ids(kind, names):
    """Real ids of android.R.<kind>.<name> symbols, read from the android-all jar."""
    out = subprocess.run(['javap', '-constants', '-classpath', android_all, 'android.R$' + kind],
                         capture_output=True, text=True).stdout
    ids = {}
    for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out):
        if m.group(1) in names:
            ids[m.group(1)] = int(m.group(2)) & 0xffffffff
    return ids


def extra_framework(missing):
    """A tiny package named android declaring framework symbols newer than framework-res.apk."""
    work = os.path.join(target, 'framework-extra')
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(os.path.join(work, 'res/values'))
    with open(os.path.join(work, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    lines = []
    for kind, names in sorted(missing.items()):
        ids = android_ids(kind, names)
        for name in sorted(names):
            if name not in ids:
                continue
            if kind == 'attr':
                lines.append('<attr name="%s" format="float|reference|color|dimension|integer|string|boolean"/>' % name)
            elif kind == 'color':
                lines.append('<color name="%s">#ff000000</color>' % name)
            else:
                lines.append('<item type="%s" name="%s">0</item>' % (kind, name))
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[name]))
    with open(os.path.join(work, 'res/values/values.xml'), 'w') as f:
        f.write('<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    out = os.path.join(target, 'framework-extra.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(work, 'AndroidManifest.xml'),
                    '-S', os.path.join(work, 'res'), '-I', FRAMEWORK, '-F', out], check=True)
    return out


def run_aapt(extra):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-A', assets, '-I', FRAMEWORK]
    if extra:
        cmd += ['-I', extra]
    cmd += ['-J', gen, '--output-text-symbols', gen, '-F', apk]
    return subprocess.run(cmd, capture_output=True, text=True)


# symbols of package android that framework-res.apk (API 29) lacks
missing = {}
for d in res_dirs:
    for p in glob.glob(os.path.join(d, '*', '*.xml')):
        text = open(p, encoding='utf-8', errors='replace').read()
        for m in re.finditer(r'@android:(\w+)/(\w+)', text):
            missing.setdefault(m.group(1), set()).add(m.group(2))
        for m in re.finditer(r'(?:name="android:|\bandroid:)(\w+)', text):
            missing.setdefault('attr', set()).add(m.group(1))
fw_out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\w+)', fw_out))
missing = {k: {n for n in v if '%s/%s' % (k, n) not in have} for k, v in missing.items()}
missing = {k: v for k, v in missing.items() if v}
extra = extra_framework(missing) if missing else None

res = run_aapt(extra)
sys.stdout.write(res.stdout)
if res.returncode != 0:
    sys.stderr.write(res.stderr)
    sys.exit('aapt failed')

# app R.txt: (type, name) -> (java type, value)
symbols = {}
for line in open(os.path.join(gen, 'R.txt')):
    jt, kind, name, value = line.rstrip('\n').split(' ', 3)
    symbols[(kind, name)] = (jt, value)


def write_r(pkg, entries):
    by_kind = {}
    for kind, name in entries:
        by_kind.setdefault(kind, []).append(name)
    out = ['package %s;' % pkg, 'public final class R {']
    for kind in sorted(by_kind):
        out.append('  public static final class %s {' % kind)
        for name in sorted(set(by_kind[kind])):
            jt, value = symbols[(kind, name)]
            out.append('    public static final %s %s = %s;' % (jt, name, value.replace('{', 'new int[]{') if jt == 'int[]' else value))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(out) + '\n')


for f in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    os.remove(f)
write_r(PKG, list(symbols))
# the applicationId (BuildConfig.APPLICATION_ID): a few files name the app's R under it
write_r('jp.co.elvirel.suteki_happy', list(symbols))
done = {PKG, 'jp.co.elvirel.suteki_happy'}
for a in aars:
    rtxt, man = os.path.join(a, 'R.txt'), os.path.join(a, 'AndroidManifest.xml')
    if not (os.path.exists(rtxt) and os.path.exists(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
    entries = []
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in symbols:
            entries.append((parts[1], parts[2]))
    if pkg in done or not entries:
        continue
    done.add(pkg)
    write_r(pkg, entries)

sources = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
os.makedirs(classes, exist_ok=True)
subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-J-Xmx2g', '-d', classes] + sources, check=True)

props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' % (apk, manifest, PKG))
open(stamp_file, 'w').write(stamp)
print('aapt: %d resource symbols, R classes for %d packages' % (len(symbols), len(done)))
