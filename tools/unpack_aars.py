#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aar-files.

Classes (classes.jar, libs/*.jar) go into <target>/classes, so the android-libs jar carries them;
res/, R.txt, AndroidManifest.xml and assets/ go into <target>/aars/<group>.<artifact>-<version>/.
The copied resources are rewritten where Debian's aapt (aapt1) cannot read them as shipped.
Usage: unpack_aars.py <target dir>
"""
import hashlib, os, re, shutil, sys, zipfile
import xml.etree.ElementTree as ET

target = sys.argv[1]
src = os.path.join(target, 'aar-files')
out = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
aars = sorted(f for f in os.listdir(src) if f.endswith('.aar'))
stamp = hashlib.sha1('\n'.join(aars).encode()).hexdigest()
stamp_file = os.path.join(target, 'aars.stamp')
if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.isdir(classes):
    sys.exit(0)
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def extract_jar(data):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/') and not name.startswith('META-INF/services/') \
                    and not name.endswith('.kotlin_module'):
                continue
            path = os.path.join(classes, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


for aar in aars:
    dest = os.path.join(out, aar[:-4])
    with zipfile.ZipFile(os.path.join(src, aar)) as z:
        for name in z.namelist():
            if name.endswith('/'):
                continue
            if name == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', name):
                extract_jar(z.read(name))
            elif name.startswith(('res/', 'assets/')) or name in ('R.txt', 'AndroidManifest.xml'):
                path = os.path.join(dest, name)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(z.read(name))

# ---- rewrites for aapt1 ----
NS = {'android': 'http://schemas.android.com/apk/res/android',
      'tools': 'http://schemas.android.com/tools',
      'xliff': 'urn:oasis:names:tc:xliff:document:1.2',
      'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt'}
for k, v in NS.items():
    ET.register_namespace(k, v)

macros = {}
values_files = []
for root, _, files in os.walk(out):
    for f in files:
        p = os.path.join(root, f)
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            values_files.append(p)
# first pass: collect macros
for p in values_files:
    text = open(p, encoding='utf-8').read()
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[m.group(1)] = m.group(2).strip()


def sub_macros(text):
    for _ in range(5):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


for p in values_files:
    text = open(p, encoding='utf-8').read()
    orig = text
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = sub_macros(text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<overlayable[\s\S]*?</overlayable>', '', text)
    text = re.sub(r'\s*<staging-public-group[\s\S]*?</staging-public-group>', '', text)
    text = re.sub(r'\s*<staging-public-group-final[\s\S]*?</staging-public-group-final>', '', text)
    if '<declare-styleable' in text and 'android:' in text:
        def fix_styleable(m):
            seen = set()
            def attr(a):
                name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if name in seen:
                    return ''
                seen.add(name)
                if name.startswith('android:'):
                    return '<attr name="%s"/>' % name
                return a.group(0)
            body = re.sub(r'<attr\s[^>]*?/>', attr, m.group(2))
            return m.group(1) + body + m.group(3)
        text = re.sub(r'(<declare-styleable[^>]*>)([\s\S]*?)(</declare-styleable>)', fix_styleable, text)
    if text != orig:
        open(p, 'w', encoding='utf-8').write(text)

for root, _, files in os.walk(out):
    for f in files:
        p = os.path.join(root, f)
        if f.endswith('.xml') and '/res/' in p and not os.path.basename(root).startswith('values'):
            text = open(p, encoding='utf-8').read()
            new = sub_macros(text.replace('"@id/', '"@+id/'))
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)

for a in aars:
    os.remove(os.path.join(src, a))
open(stamp_file, 'w').write(stamp)
print('unpacked %d AARs' % len(aars))
