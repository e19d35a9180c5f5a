"""Writes the pom's exclude list: every file of src/main/java that doesn't compile yet.

Compiles the tree, leaves out each file that has an error, and compiles the rest again until
nothing fails; A.N.java pieces (parts of a class A still to be merged) are always left out.
Run from a clean clone, so that only committed files count:  python3 .ci/prune.py
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
if not os.path.exists('target/cp.txt') or os.path.getmtime('pom.xml') > os.path.getmtime('target/cp.txt'):
    subprocess.run(['mvn', '-q', 'generate-sources', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                    '-Dmdep.includeScope=compile'], check=True)
cp = 'target/classes:' + open('target/cp.txt').read().strip()
work = tempfile.mkdtemp(dir='target')
subprocess.run(['bash', '.ci/resources.sh'], check=True, env=dict(os.environ, GEN=work + '/r', APK=work + '/res.ap_'))
src = []
for root, _, names in os.walk('src/main/java'):
    src += [os.path.join(root, n) for n in names if n.endswith('.java')]
piece = re.compile(r'\.\d+\.java$')
keep = sorted(f for f in src if not piece.search(f))
fixed = []
for root, _, names in os.walk('stubs'):
    fixed += [os.path.join(root, n) for n in names if n.endswith('.java')]
for root, _, names in os.walk(work + '/r'):
    fixed += [os.path.join(root, n) for n in names if n.endswith('.java')]
while True:
    with open(work + '/files.txt', 'w') as f:
        f.write('\n'.join(keep + fixed))
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-proc:none', '-implicit:none', '-encoding', 'UTF-8',
                        '--release', '17', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000',
                        '-d', work + '/out', '-cp', cp, '@' + work + '/files.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
    outside = bad - set(keep)
    if outside:
        sys.exit('errors outside src/main/java (stubs or R) must be mended first:\n' + '\n'.join(sorted(outside)))
    print(f'{len(keep)} files, {len(bad)} with errors', flush=True)
    if not bad:
        break
    keep = [f for f in keep if f not in bad]
excluded = sorted(set(src) - set(keep))
rel = [f[len('src/main/java/'):] for f in excluded]
pom = open('pom.xml').read()
block = ''.join(f'            <exclude>{f}</exclude>\n' for f in rel)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN[^\n]*\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(keep)} of {len(src)} files in the build, {len(rel)} left out')
