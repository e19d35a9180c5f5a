"""Counts the errors of a javac output (argument 1) by part (parts as ../shared/gaps/*.md name their packages)."""
import collections, glob, os, re, sys

parts = {}
for md in glob.glob('../shared/gaps/*.md'):
    part = os.path.basename(md)[:-3]
    for line in open(md, encoding='utf-8'):
        if line.startswith('Packages'):
            for name in line.split(':', 1)[1].split(','):
                name = name.strip()
                path = name.replace('.', '/') if name.startswith('com.vivo') else 'com/jallatix/' + name
                parts[path] = part

def part_of(f):
    if f.startswith('stubs/'):
        return 'stubs'
    rel = f.split('src/main/java/', 1)[-1]
    best = ''
    for p in parts:
        if (rel.startswith(p + '/') or rel.startswith(p + '.')) and len(p) > len(best):
            best = p
    return parts.get(best, 'other')

errors = collections.defaultdict(lambda: collections.defaultdict(list))
lines = open(sys.argv[1], encoding='utf-8', errors='replace').read().splitlines()
for i, line in enumerate(lines):
    m = re.match(r'^(\S+\.java):(\d+): error: (.*)', line)
    if m:
        detail = m.group(3)
        # javac puts "symbol:" and "location:" on the lines that follow
        for extra in lines[i + 1:i + 5]:
            s = extra.strip()
            if s.startswith('symbol:') or s.startswith('location:'):
                detail += ' | ' + s
        errors[part_of(m.group(1))][m.group(1)].append(m.group(2) + ': ' + detail)

arg = sys.argv[2] if len(sys.argv) > 2 else ''
if arg == '--files':
    for part in sorted(errors):
        for f, errs in sorted(errors[part].items()):
            print(len(errs), f)
elif arg:
    for f, errs in sorted(errors.get(arg, {}).items()):
        print(f'== {f} ({len(errs)})')
        for e in errs:
            print('  ' + e)
else:
    total = 0
    for part in sorted(set(parts.values()) | set(errors)):
        n = sum(len(v) for v in errors.get(part, {}).values())
        total += n
        print(f'{part}: {n} errors in {len(errors.get(part, {}))} files')
    print(f'total: {total}')
