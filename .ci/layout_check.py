#!/usr/bin/env python3
"""Whole-tree layout check: each id that the code looks up on a view it inflated (setContentView,
@ContentView, inflate(R.layout.x) and the findViewById on what it returned, a chad adapter's
helper.getView/setText...) is in that layout (includes followed), and the cast it gets. Lookups that go
through a helper are followed to the layout the helper inflates: a class whose constructor inflates a
layout it is given (new CreatePopuWindow(this, R.layout.x, R.id.root, ...) and its getView(), the root id
it looks up itself), a method here that returns a view it inflates, a superclass's setContentView, a
Section's rows, dialog.setContentView(view), TabLayout's setCustomView; where if/else branches each
inflate a layout, each must hold the id.
Prints one finding a line, by kind:
  missing   LAYOUT ID  (java:line)        the id is not in the layout the code looks it up on
  type      LAYOUT ID TAG -> CAST (...)   written to target/layout_types.tsv; .ci/LayoutTypes.java tells
                                          which tags the cast does not accept
  params    LAYOUT ID in PARENT <- KIND   written to target/layout_params.tsv; .ci/LayoutTypes.java tells
                                          where the code sets LayoutParams of a kind on a view (or casts its
                                          getLayoutParams() to one) whose parent is not of that kind (a row's
                                          root takes any: the list converts them)
  header    LAYOUT                        code reads the SmartRefreshLayout's header/footer, layout has none
  room      LAYOUT ID (...)               a list, pager or refresh layout the code fills gets no room in its
                                          column (no weight, or a childless sibling as tall as the column),
                                          or a SmartRefreshLayout has no content view
  art       LAYOUT ID (...)               an image view the code clicks (setOnClickListener, case R.id.x in an
                                          onClick, android:onClick) has no drawable from the layout or the code
                                          (setImage*, setBackground*, Glide/xUtils/display* into it): 0 px if
                                          it wraps it, else blank; a hidden one counts where the code shows it
  empty     LAYOUT ID (...)               a view group the code clicks wraps nothing (wrap_content: 0 px) and
                                          the code adds nothing into it: its label, value and icon belong inside
  blank     LAYOUT ID (...)               a text view or button the code clicks has no text, hint or drawable
                                          from the layout, and the code gives it none
  label     LAYOUT ID "TEXT"              a text (or a menu item's title) reads its own id ("submit btn") or a
                                          drafted name (button5): the app's own word belongs there
  unresolved ID (java:line)               the view looked up on could not be told (check by hand)
Usage: python3 .ci/layout_check.py [--all]   (--all also prints the unresolved ones)"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
RES = 'src/main/res/layout'


def strip(src):  # comments and string literals to blanks, offsets kept
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'',
                  lambda m: re.sub(r'[^\n]', ' ', m.group(0)), src, flags=re.S)


layouts = {}  # name -> list of (id, tag, line)


def views(name, seen=()):
    if name in seen or not os.path.exists(f'{RES}/{name}.xml'):
        return []
    if name in layouts and not seen:
        return layouts[name]
    text = open(f'{RES}/{name}.xml', encoding='utf-8').read()
    out = []
    for el in ET.fromstring(text).iter():
        tag = el.tag
        vid = (el.get(A + 'id') or '').split('/')[-1]
        if tag == 'include':
            sub = views(el.get('layout', '').split('/')[-1], seen + (name,))
            if sub and vid and sub[0][1] != 'merge':
                sub = [(vid,) + sub[0][1:]] + sub[1:]
            out += sub
        else:
            out.append((vid, tag, name))
    if not seen:
        layouts[name] = out
    return out


for f in sorted(glob.glob(f'{RES}/*.xml')):
    views(os.path.basename(f)[:-4])


def parent_tags(name):
    """(id, parent tag, root?, ids of its ancestors) of each view of a layout, includes followed; the root's
    parent tag is ''."""
    if not os.path.exists(f'{RES}/{name}.xml'):
        return []
    out = []

    def walk(el, par, up, seen):
        for ch in el:
            vid = (ch.get(A + 'id') or '').split('/')[-1]
            if ch.tag == 'include':
                sub = ch.get('layout', '').split('/')[-1]
                if sub in seen or not os.path.exists(f'{RES}/{sub}.xml'):
                    continue
                inner = ET.parse(f'{RES}/{sub}.xml').getroot()
                if inner.tag == 'merge':
                    walk(inner, par, up, seen + (sub,))
                else:
                    vid = vid or (inner.get(A + 'id') or '').split('/')[-1]
                    out.append((vid, par, False, up))
                    walk(inner, inner.tag, up + (vid,), seen + (sub,))
            else:
                out.append((vid, par, False, up))
                walk(ch, ch.tag, up + (vid,), seen)
    top = ET.parse(f'{RES}/{name}.xml').getroot()
    top_id = (top.get(A + 'id') or '').split('/')[-1]
    out.append((top_id, '', True, ()))
    walk(top, top.tag, (top_id,), (name,))
    return out

HOLDER = (r'(getView|setText|setTextColor|setImageResource|setImageBitmap|setImageDrawable|setChecked|setProgress|setMax|'
          r'setRating|setTypeface|linkify|addOnClickListener|addOnLongClickListener|setOnClickListener|setVisible|setGone|'
          r'setBackgroundRes|setBackgroundColor|setTag|setAlpha|setOnCheckedChangeListener|setAdapter|setOnTouchListener|'
          r'setOnLongClickListener|setOnItemClickListener)')
DRAWS = r'(?:setImage\w+|setBackground(?:Resource|Drawable)?)\s*\('  # gives a view a drawable (a colour has no size)
TEXTS = r'(?:setText|setHint|append)\s*\('  # gives a text view its words
NEEDS = {'setText': 'TextView', 'setTextColor': 'TextView', 'setTypeface': 'TextView', 'linkify': 'TextView',
         'setImageResource': 'ImageView', 'setImageBitmap': 'ImageView', 'setImageDrawable': 'ImageView',
         'setChecked': 'Checkable', 'setProgress': 'ProgressBar', 'setMax': 'ProgressBar', 'setRating': 'RatingBar'}


def call_args(s, i):
    """The arguments of the call whose '(' ends at i."""
    depth = 1
    for j in range(i, min(len(s), i + 2000)):
        depth += {'(': 1, ')': -1}.get(s[j], 0)
        if depth == 0:
            return s[i:j]
    return ''


def blocks(s):
    """Method-like blocks: (start, end, name, params) of each { } that follows NAME(PARAMS)."""
    out, stack = [], []
    for i, c in enumerate(s):
        if c == '{':
            stack.append(i)
        elif c == '}' and stack:
            b = stack.pop()
            m = re.search(r'(\w+)\s*\(([^()]*)\)\s*(?:throws[\w\s.,]+)?$', s[max(0, b - 400):b])
            if m and m.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized', 'super', 'this'):
                out.append((b, i, m.group(1), m.group(2)))
    return out


class Each(set):
    """Layouts that a lookup runs on, each in its turn (the branches that inflate one): each must hold the id."""


def args_of(s, i):
    """The arguments of the call whose '(' is at s[i], split at its own commas."""
    depth, out, cur = 0, [], i + 1
    for j in range(i, len(s)):
        if s[j] in '([{':
            depth += 1
        elif s[j] in ')]}':
            depth -= 1
            if depth == 0:
                return out + [s[cur:j]]
        elif s[j] == ',' and depth == 1:
            out.append(s[cur:j])
            cur = j + 1
        elif s[j] == ';':
            break
    return out


def main():
    # helpers: classes whose constructor inflates a layout it is given (CreatePopuWindow...): the
    # index of that argument; what `new HELPER(..., R.layout.x, ...)` makes and its getView() are that layout
    helpers, helper_ids = {}, {}
    for jf in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True):
        s = strip(open(jf, encoding='utf-8', errors='replace').read())
        for b, e, name, params in blocks(s):
            if not re.search(r'\bclass\s+' + name + r'\b', s):
                continue
            for i, p in enumerate(p.split() for p in params.split(',') if p.strip()):
                if len(p) >= 2 and p[-2] == 'int' and re.search(
                        r'\binflate\s*\(\s*(?:[\w.()]+\s*,\s*)?' + re.escape(p[-1]) + r'\b', s[b:e]):
                    helpers[name] = i
            for i, p in enumerate(p.split() for p in params.split(',') if p.strip()):
                if len(p) >= 2 and p[-2] == 'int' and name in helpers and re.search(
                        r'findViewById\s*\(\s*' + re.escape(p[-1]) + r'\s*\)', s[b:e]):
                    helper_ids.setdefault(name, []).append(i)  # an id it looks up on that layout (the popup's root...)
    own_content, parents, by_class = {}, {}, {}  # file -> its setContentView layouts; file -> its superclass's file
    for jf in glob.glob('src/main/java/**/*.java', recursive=True):
        s = strip(open(jf, encoding='utf-8', errors='replace').read())
        by_class.setdefault(os.path.basename(jf)[:-5], []).append(jf)
        own_content[jf] = re.findall(r'(?<![\w.])(?:this\.)?setContentView\(\s*R\.layout\.(\w+)', s) + \
            re.findall(r'@ContentView\(\s*(?:value\s*=\s*)?R\.layout\.(\w+)', s) + \
            re.findall(r'int\s+\w*(?:Layout|ContentView)\w*\(\)\s*\{\s*return\s+R\.layout\.(\w+)', s)
    for jf in list(own_content):
        s = strip(open(jf, encoding='utf-8', errors='replace').read())
        m = re.search(r'\bclass\s+' + os.path.basename(jf)[:-5] + r'\b[^{]*?\bextends\s+([\w.]+)', s)
        if m:
            imp = re.search(r'^\s*import\s+([\w.]+\.' + m.group(1).split('.')[-1] + r')\s*;', s, re.M)
            pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
            want = (imp.group(1) if imp else pkg + '.' + m.group(1)).replace('.', '/') + '.java'
            cands = [f for f in by_class.get(m.group(1).split('.')[-1], []) if f.endswith(want)]
            if cands:
                parents[jf] = cands[0]
    given = {}
    for jf in glob.glob('src/main/java/**/*.java', recursive=True):
        for c, args in re.findall(r'new\s+(?:[\w.]+\.)?(\w+)\s*(?:<[^>(]*>)?\s*\(([^;]*?R\.layout\.[^;]*)',
                                  open(jf, encoding='utf-8', errors='replace').read()):
            given.setdefault(c, set()).update(re.findall(r'R\.layout\.(\w+)', args))
    findings = {'missing': [], 'type': [], 'header': [], 'stray': [], 'row': [], 'unresolved': []}
    clicked, drawn, showing = set(), set(), set()  # (layout or '*', id): the code clicks it, gives it a drawable, shows it
    texted, filled = set(), set()  # (layout or '*', id): the code gives it a text (or hint); adds views into it
    shown, hidden, users = {}, set(), {}  # id -> [(layouts, java:line)] where the code shows it; ids the code hides somewhere
    rows = set()  # layouts the code inflates as a list's rows
    used, loose, refs, screens = {}, {}, {}, set()  # layout -> ids looked up on it; file -> ids it looked up unresolved; layout -> files
    types, params_uses = [], []
    for jf in sorted(glob.glob('src/main/java/**/*.java', recursive=True)):
        raw = open(jf, encoding='utf-8', errors='replace').read()
        if 'R.id.' not in raw:
            continue
        s = strip(raw).replace('com.jallatix.shopapp.R.', '                     R.')
        line = lambda o: s.count('\n', 0, o) + 1
        pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        imports = re.findall(r'^\s*import\s+([\w.]+)\s*;', s, re.M)
        wild = re.findall(r'^\s*import\s+([\w.]+)\.\*\s*;', s, re.M)

        def fq(simple):
            if '.' in simple:
                return [simple]
            c = [i for i in imports if i.endswith('.' + simple)]
            c += [i.rsplit('.', 1)[0] + '$' + simple for i in imports if i.endswith('.' + simple.split('.')[0])]
            return c + [pkg + '.' + simple] + [w + '.' + simple for w in wild] + \
                [p + simple for p in ('android.widget.', 'android.view.', 'android.webkit.', 'java.lang.')]

        content = re.findall(r'(?<![\w.])(?:this\.|getWindow\(\)\.)?setContentView\(\s*R\.layout\.(\w+)', s)
        content += re.findall(r'@ContentView\(\s*(?:value\s*=\s*)?R\.layout\.(\w+)', s)
        content += re.findall(r'int\s+\w*(?:Layout|ContentView)\w*\(\)\s*\{\s*return\s+R\.layout\.(\w+)', s)
        selfs = re.findall(r'\binflate\s*\(\s*(?:[\w.()]+,\s*)?R\.layout\.(\w+)\s*,\s*this\s*[,)]', s)  # a view inflating into itself
        content += selfs
        rows.update(selfs)  # a part of a screen, sized by it
        sup, chain = jf, set()
        while not content and sup in parents and sup not in chain:
            chain.add(sup)  # a screen that keeps its superclass's layout: the superclass's setContentView
            sup = parents[sup]
            content = list(own_content.get(sup, []))
        assigns = [(m.start(), m.group(1).replace('this.', ''), m.group(2)) for m in re.finditer(
            r'([\w.]+)\s*=\s*[^;=]*?\binflate\s*\(\s*(?:[\w.()]+,\s*)?R\.layout\.(\w+)', s)]
        assigns += [(m.start(), m.group(1).replace('this.', ''), m.group(2)) for m in re.finditer(
            r'([\w.]+)\.setContentView\(\s*R\.layout\.(\w+)', s) if m.group(1) not in ('this', 'getWindow()')]
        assigns += [(m.start(), m.group(1).replace('this.', ''), m.group(2)) for m in re.finditer(
            r'([\w.]+)\s*=\s*new\s+\w*(?:Pop|Window|Dialog)\w*\s*\([^;]*?R\.layout\.(\w+)', s)]
        assigns += [(m.start(), m.group(1).replace('this.', ''), ('alias', m.group(2))) for m in re.finditer(
            r'([\w.]+)\s*=\s*([\w.]+)\.get(?:Content)?View\(\)\s*;', s)]
        assigns += [(m.start(), m.group(1).replace('this.', ''), ('alias', m.group(2) or '')) for m in re.finditer(
            r'([\w.]+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:([\w.]+)\s*\.\s*)?findViewById\(', s)]
        # dialog.setContentView(view): the dialog holds what view was inflated from; its getWindow() too,
        # whenever the window was taken
        assigns += [(m.start(), m.group(1).replace('this.', ''), ('alias', m.group(2))) for m in re.finditer(
            r'([\w.]+)\.setContentView\(\s*([A-Za-z_]\w*)\s*[,)]', s) if m.group(1) not in ('this', 'getWindow()')]
        assigns += [(m.start(), m.group(1).replace('this.', ''), ('later', m.group(2))) for m in re.finditer(
            r'([\w.]+)\s*=\s*([\w.]+)\.getWindow\(\)\s*;', s)]
        custom = set(re.findall(r'\.setCustomView\(\s*R\.layout\.(\w+)', s))  # TabLayout inflates it for getCustomView()
        for m in re.finditer(r'\bnew\s+(?:[\w.]+\.)?(' + '|'.join(helpers) + r')\s*(\()', s):
            args = args_of(s, m.start(2))
            lay = re.search(r'R\.layout\.(\w+)', args[helpers[m.group(1)]]) if len(args) > helpers[m.group(1)] else None
            st = max(s.rfind(c, 0, m.start()) for c in ';{}') + 1
            # NAME = ((WINDOW = new HELPER(...))).getView(): both names get the layout
            if lay and re.fullmatch(r'(?:\s*(?:final\s+)?(?:[\w.<>\[\]]+\s+)?[\w.]+\s*=(?!=)[\s(]*(?:\(\s*[\w.]+\s*\)[\s(]*)?)+',
                                    s[st:m.start()]):
                for n in re.findall(r'([\w.]+)\s*=(?!=)', s[st:m.start()]):
                    assigns.append((m.start(), n.replace('this.', ''), lay.group(1)))
        # helper methods here that return a view they inflate (createViewByType...): what they may return
        for b, e, meth, _ in blocks(s):
            lays = re.findall(r'\binflate\s*\([^;]*?R\.layout\.(\w+)', s[b:e])
            if lays and re.search(r'\b(?:View|ViewGroup|\w*Layout)\s+' + meth + r'\s*\([^()]*\)\s*(?:throws[\w\s.,]+)?$', s[max(0, b - 400):b]) \
                    and re.search(r'\breturn\s+[^;\s]', s[b:e]):
                for m in re.finditer(r'([\w.]+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:this\.)?' + meth + r'\s*\(', s):
                    assigns += [(m.start(), m.group(1).replace('this.', ''), l) for l in sorted(set(lays))]
        assigns.sort()
        inflated = sorted(set(re.findall(r'\binflate\s*\(\s*(?:[\w.()]+,\s*)?R\.layout\.(\w+)', s)))
        bl = blocks(s)
        pairs, stack = [], []  # every { } of the file
        for i, c in enumerate(s):
            if c == '{':
                stack.append(i)
            elif c == '}' and stack:
                pairs.append((stack.pop(), i))
        classes = [p for p in pairs if re.search(r'\bclass\s+\w+[^{};]*$|\bnew\s+[\w.<>]+\s*\([^;{}]*\)\s*$', s[max(0, p[0] - 300):p[0]])]

        def resolve(recv, off, every=False):  # every: kept for the art check's calls; every assignment that reaches counts
            name = re.sub(r'^(?:\w+\.)?this\.', '', recv)
            if name.endswith('.getCustomView()') and custom:
                return set(custom)
            if name.endswith('.getView()') or name.endswith('.getContentView()'):
                name = name.rsplit('.', 1)[0]
            if re.fullmatch(r'\w+\.this', name):
                name = 'this'
            if name in ('', 'this', 'getWindow()', 'getActivity()', 'requireActivity()'):
                return set(content) if content and name != 'getActivity()' and name != 'requireActivity()' else None
            enclosing = sorted([b for b in bl if b[0] < off < b[1]], key=lambda b: -b[0])
            for b in enclosing:
                local = [a for a in assigns if a[1] == name and b[0] < a[0] < off]
                if local:
                    # every assignment that reaches here: back to the first whose own block holds this
                    # lookup (if/else branches that each inflate a layout give them all)
                    got = set()
                    for a in reversed(local):
                        if got and a[0] == last[0]:
                            got.add(a[2])  # a helper method's other layouts
                            continue
                        if got and last[1][0] < off < last[1][1]:
                            break
                        r = resolve(a[2][1], off if a[2][0] == 'later' else a[0]) if isinstance(a[2], tuple) else {a[2]}
                        if r is None:
                            return None
                        got |= r
                        last = (a[0], max((p for p in pairs if p[0] < a[0] < p[1]), key=lambda p: p[0], default=(0, len(s))))
                    return Each(got) if len({a[0] for a in local if a[0] >= last[0]}) > 1 else got
                own = ''.join(' ' if any(p[0] <= i <= p[1] and not p[0] < off < p[1] for p in pairs if b[0] < p[0] < off) else c
                              for i, c in enumerate(s[b[0]:off], b[0]))
                if re.search(r'[;{}]\s*(?:final\s+)?[\w.]+(?:<[^;()]*>)?(?:\[\])?\s+' + re.escape(name) + r'\s*[=;]', own):
                    return None  # a local declared here from something else: not a field of the same name
                params = [p.strip() for p in b[3].split(',')]
                idx = [i for i, p in enumerate(params) if re.search(r'\b' + re.escape(name) + r'$', p)]
                if name == 'itemView' and re.search(r'new\s+(?:[\w.]+\.)?' + b[2] + r'\s*\(', s):
                    idx = [i for i, p in enumerate(params) if re.match(r'(final\s+)?View\s', p)][:1]
                if idx == [0] and b[2] == 'onViewCreated':
                    made = {a[2] for a in assigns for c in bl if c[2] == 'onCreateView' and c[0] < a[0] < c[1]}
                    return made or set(content) or None
                if idx == [0] and b[2] in ('getItemViewHolder', 'getHeaderViewHolder', 'getFooterViewHolder'):
                    # a Section's rows: the adapter inflates what its super(header, [footer,] item) names
                    got = set()
                    for m in re.finditer(r'\bsuper\s*\(\s*(R\.layout\.\w+(?:\s*,\s*R\.layout\.\w+)*)\s*\)', s):
                        lays = re.findall(r'R\.layout\.(\w+)', m.group(1))
                        part = {1: {'getItemViewHolder': 0}, 2: {'getHeaderViewHolder': 0, 'getItemViewHolder': 1},
                                3: {'getHeaderViewHolder': 0, 'getFooterViewHolder': 1, 'getItemViewHolder': 2}}[len(lays)].get(b[2])
                        if part is not None:
                            got.add(lays[part])
                    if got:
                        return got
                if idx:
                    # a parameter: what the callers here pass (new NAME(inflate(...)), NAME(view), a variable)
                    got = set()
                    calls = list(re.finditer(r'new\s+(?:[\w.]+\.)?' + b[2] + r'\s*\(([^;]*)', s))
                    if not calls and not re.search(r'\bclass\s+' + b[2] + r'\b', s):
                        calls = [m for m in re.finditer(r'(?<![\w.])(?:this\.)?' + b[2] + r'\s*\(([^;]*)', s)
                                 if not re.search(r'[\w>\]]\s+$', s[max(0, m.start() - 40):m.start()]) and not b[0] < m.start() < b[1]]
                    for m in calls:
                        args = re.split(r',\s*(?![^()]*\))', m.group(1))
                        arg = args[idx[0]] if idx[0] < len(args) else ''
                        d = re.search(r'R\.layout\.(\w+)', arg)
                        if d:
                            got.add(d.group(1))
                        else:
                            v = re.match(r'\s*([\w.]+)', arg)
                            r = v and resolve(v.group(1), m.start(), every)
                            if r:
                                got |= r
                    if got:
                        return got
                    return None  # a parameter that no caller here tells: not a field of the same name
            field = {a[2] for a in assigns if a[1] == name and not isinstance(a[2], tuple)
                     and not re.search(r'[\w>\]]\s+$', s[max(0, a[0] - 40):a[0]])}  # not a local of another method
            if field:
                return field
            if name in ('mRootView', 'getView()', 'requireView()') and content:
                return set(content)
            if len(inflated) == 1 and not content:
                return set(inflated)
            # a super(..., R.layout.x) of the class that this lookup is in (not of an adapter beside it)
            supers = {l for m in re.finditer(r'\bsuper\s*\(([^;]*)', s) for l in re.findall(r'R\.layout\.(\w+)', m.group(1))
                      if max((c for c in classes if c[0] < m.start() < c[1]), key=lambda c: c[0], default=(0, len(s)))
                      == max((c for c in classes if c[0] < off < c[1]), key=lambda c: c[0], default=(0, len(s)))}
            if supers:
                return supers
            return None

        for l in set(re.findall(r'R\.layout\.(\w+)', s)):
            refs.setdefault(l, set()).add(jf)
        screens.update(content, [a[2] for a in assigns for c in bl if c[2] == 'onCreateView' and c[0] < a[0] < c[1]
                                 and not isinstance(a[2], tuple)])

        def inside(recv, off):  # the id of the looked-up view that a lookup searches in, if any
            got = [b for b in binds.get(recv.replace('this.', ''), []) if b[0] < off]
            return got[-1][1] if got else None

        bound = {}  # variable -> (id, layouts) it was looked up on
        binds = {}  # variable -> [(offset, id, layouts)] each lookup that set it
        seen = set()  # offsets of the R.id.x that a lookup here accounts for

        def check(vid, layset, cast, off):
            seen.add(off)
            where = f'{jf}:{line(off)}'
            for l in layset:
                used.setdefault(l, {})[vid] = where
                users.setdefault((l, vid), set()).add(jf)
            have = [v for l in layset for v in views(l) if v[0] == vid]
            lack = [l for l in layset if not any(v[0] == vid for v in views(l))] if isinstance(layset, Each) else []
            if not have or lack:
                findings['missing'].append(f'missing {"|".join(sorted(lack or layset))} {vid} ({where})')
            elif cast and cast not in ('View', 'android.view.View'):
                for v in have:
                    types.append('\t'.join([v[2], vid, v[1], ' '.join(fq(cast)), where]))

        for m in re.finditer(r'\bnew\s+(?:[\w.]+\.)?(' + '|'.join(helper_ids) + r')\s*(\()', s):
            args = args_of(s, m.start(2))
            lay = re.search(r'R\.layout\.(\w+)', args[helpers[m.group(1)]]) if len(args) > helpers[m.group(1)] else None
            for i in helper_ids[m.group(1)]:
                vid = re.search(r'R\.id\.(\w+)', args[i]) if lay and len(args) > i else None
                if vid:
                    check(vid.group(1), {lay.group(1)}, None, m.start(2) + 1 + sum(len(a) + 1 for a in args[:i]) + args[i].index('R.id.'))
        for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:([\w.]+(?:\(\))?)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', s):
            cast, recv, vid = m.group(1), m.group(2) or '', m.group(3)
            if not cast:
                t = re.search(r'(?:^|[;{}(]\s*)(?:final\s+)?([A-Z][\w.]*)\s+\w+\s*=\s*$', s[max(0, m.start() - 120):m.start()])
                cast = t.group(1) if t else None
            layset = resolve(recv, m.start())
            if layset is None:
                loose.setdefault(jf, set()).add(vid)
                findings['unresolved'].append(f'unresolved {vid} ({jf}:{line(m.start())}) on {recv or "-"}')
            else:
                check(vid, layset, cast, m.start())
                a = re.search(r'([\w.]+)\s*=\s*$', s[max(0, m.start() - 80):m.start()])
                if a:
                    bound[a.group(1).replace('this.', '')] = (vid, layset)
                    binds.setdefault(a.group(1).replace('this.', ''), []).append((m.start(), vid, layset, inside(recv, m.start())))
                bound[m.group(0)] = (vid, layset)
                binds.setdefault(m.group(0), []).append((m.start(), vid, layset, inside(recv, m.start())))
        for m in re.finditer(r'@ViewInject\(\s*(?:value\s*=\s*)?R\.id\.(\w+)\s*\)\s*(?:(?:private|public|protected|static|final)\s+)*([\w.]+)', s):
            if content:
                check(m.group(1), set(content), m.group(2), m.start())
            else:
                loose.setdefault(jf, set()).add(m.group(1))
                findings['unresolved'].append(f'unresolved {m.group(1)} ({jf}:{line(m.start())}) @ViewInject')
        for m in re.finditer(r'@ViewInject\(\s*(?:value\s*=\s*)?R\.id\.(\w+)\s*\)\s*(?:(?:private|public|protected|static|final)\s+)*[\w.<>]+\s+(\w+)', s):
            bound[m.group(2)] = (m.group(1), set(content))
            if content:
                binds.setdefault(m.group(2), []).append((0, m.group(1), set(content)))
        for m in re.finditer(r'([\w.]+(?:\([^()]*\))?)\s*\.\s*setVisibility\(\s*([^;]*?)\s*\)\s*;', s):
            b = bound.get(m.group(1).replace('this.', '')) or bound.get(m.group(1))
            if b:
                if m.group(2) in ('0', 'View.VISIBLE', 'VISIBLE'):
                    shown.setdefault(b[0], []).append((b[1], f'{jf}:{line(m.start())}', jf))
                else:
                    hidden.add(b[0])
        for m in re.finditer(r'\.\s*(?:setVisible|setGone)\s*\(\s*R\.id\.(\w+)', s):
            hidden.add(m.group(1))
        # chad adapters: the layout goes to super(...), new BaseQuickAdapter(...) {...}, addItemType, or the
        # callers' new ADAPTER(R.layout.x, ...); the holder calls belong to the innermost such class
        ranges = []
        for m in re.finditer(r'\bclass\s+(\w+)[^{;]*\{|new\s+\w*Adapter\w*\s*(?:<[^>(]*>)?\s*\(([^;{]*)\)\s*\{', s):
            depth, i = 0, m.end() - 1
            for i in range(m.end() - 1, len(s)):
                depth += {'{': 1, '}': -1}.get(s[i], 0)
                if depth == 0:
                    break
            body = s[m.end():i]
            if m.group(1):
                lays = set(re.findall(r'(?:super|addItemType)\s*\(\s*(?:[\w.]+,\s*)?R\.layout\.(\w+)', body))
                lays = lays or (given.get(m.group(1), set()) if re.search(r'\bsuper\s*\(\s*\w+\s*,', body) or 'convert(' in body else set())
            else:
                lays = set(re.findall(r'R\.layout\.(\w+)', m.group(2)))
            if lays:
                ranges.append((m.end(), i, lays))
        rows.update(l for r in ranges for l in r[2])
        rows.update(l for b in bl if b[2] in ('onCreateViewHolder', 'getView', 'getChildView', 'getGroupView')
                    for l in re.findall(r'R\.layout\.(\w+)', s[b[0]:b[1]]))
        for m in re.finditer(r'\.\s*' + HOLDER + r'\s*\(\s*R\.id\.(\w+)', s):
            own = [r for r in ranges if r[0] < m.start() < r[1]]
            if not own:
                continue
            cast = NEEDS.get(m.group(1))
            c = re.search(r'\(\s*([\w.]+)\s*\)\s*[\w.]*$', s[max(0, m.start() - 60):m.start()])
            if m.group(1) == 'getView' and c:
                cast = c.group(1)
            check(m.group(2), max(own, key=lambda r: r[0])[2], cast, m.start())
            a = re.search(r'([\w.]+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.]+$', s[max(0, m.start() - 120):m.start()])
            if m.group(1) == 'getView' and a:
                binds.setdefault(a.group(1).replace('this.', ''), []).append((m.start(), m.group(2), max(own, key=lambda r: r[0])[2]))
        # LayoutParams of a kind set on a looked-up view, or its getLayoutParams() cast to a kind: its parent
        # in the layout is of that kind (or it is a row's root, which the list converts)
        def kind(expr, off):
            k = re.match(r'\s*new\s+([\w.]+?)\.(?:Margin)?LayoutParams\s*\(', expr)
            if k:
                return k.group(1)
            if re.match(r'\s*new\s+(?:ViewGroup\.)?MarginLayoutParams\s*\(', expr):
                return 'ViewGroup'
            if re.match(r'\s*new\s+LayoutParams\s*\(', expr):
                imp = re.search(r'^\s*import\s+[\w.]*?\.(\w+)\.LayoutParams\s*;', s, re.M)
                return imp.group(1) if imp else None
            v = re.match(r'\s*(\w+)\s*$', expr)
            if v:  # a variable: what it was last made from (its own getLayoutParams() is its parent's kind)
                made = [m for m in re.finditer(r'\b' + v.group(1) + r'\s*=(?!=)\s*([^;]*);', s) if m.start() < off]
                if made:
                    rhs = made[-1].group(1)
                    if 'getLayoutParams()' in rhs:
                        return None
                    if re.match(r'\s*new\b', rhs):
                        return kind(rhs, off)
                d = [m for m in re.finditer(r'([\w.]+?)\.(?:Margin)?LayoutParams\s+' + v.group(1) + r'\b', s) if m.start() < off]
                return d[-1].group(1) if d else None
            return None

        def view_of(recv, off):
            recv = recv.replace('this.', '')
            every = binds.get(recv, binds.get(recv.split('.')[-1], []))  # holder.field too
            got = [b for b in every if b[0] <= off] or every  # a field set further down the file
            return (got[-1][1], got[-1][2], got[-1][3] if len(got[-1]) > 3 else None) if got else None

        for m in re.finditer(r'([\w.]+|\([^;()]*findViewById\(\s*R\.id\.\w+\s*\)\s*\))\s*\.\s*setLayoutParams\s*\(', s):
            args = args_of(s, m.end() - 1)
            k = kind(args[0], m.start()) if args else None
            b = view_of(m.group(1), m.start())
            f = re.search(r'(?:([\w.]+)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', m.group(1))
            if not b and f:
                r = resolve(f.group(1) or '', m.start())
                b = (f.group(2), r) if r else None
            if k and b and b[1]:
                params_uses.append((b[0], b[1], ' '.join(fq(k)), 'set', f'{jf}:{line(m.start())}', b[2] if len(b) > 2 else None))
        for m in re.finditer(r'\(\s*(?:([\w.]+?)\.LayoutParams|((?:ViewGroup\.)?MarginLayoutParams))\s*\)\s*\(?\s*([\w.]+|\([^;]*?findViewById\(\s*R\.id\.\w+\s*\)\s*\))\s*\)?\s*\.\s*getLayoutParams\s*\(\s*\)', s):
            k = m.group(1) or 'ViewGroup.Margin'
            b = view_of(m.group(3), m.start())
            f = re.search(r'(?:([\w.]+)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', m.group(3))
            if not b and f:
                r = resolve(f.group(1) or '', m.start())
                b = (f.group(2), r) if r else None
            if b and b[1]:
                params_uses.append((b[0], b[1], ' '.join(fq(k)) if k != 'ViewGroup.Margin' else 'margin', 'cast', f'{jf}:{line(m.start())}',
                                    b[2] if len(b) > 2 else None))
        # any other R.id.x here (a popup's R.id argument...) keeps that id wherever it is; a getId() == R.id.x
        # or case R.id.x: tells apart views this class looked up itself
        mine = {v for (l, v), fs in users.items() if jf in fs}
        for m in re.finditer(r'R\.id\.(\w+)', s):
            if any(m.start() - 200 < o <= m.start() for o in seen):
                continue
            if m.group(1) in mine and re.search(r'(==\s*|case\s+)$', s[max(0, m.start() - 20):m.start()]):
                continue
            loose.setdefault('*', set()).add(m.group(1))
        # art: the image views this class clicks, shows, or gives a drawable itself, by the layouts it looked
        # them up on ('*': a lookup that tells no layout counts in every layout)
        def mark(table, vid, lays):
            table.update((l, vid) for l in (lays or {'*'}))
        # calls that put an image into a view: Glide's into, xUtils' bind, display*/load*/*Image* helpers
        loads = [(m.start(), call_args(s, m.end())) for m in re.finditer(r'\b(?:into|bind|display\w*|load\w*|\w*[Ii]mage\w*)\s*\(', s)]
        acts = {}  # variable (its last part) -> [(offset, the table its call marks)]
        for m in re.finditer(r'(?<!\w)(\w+)\s*\.\s*(?:(setOnClickListener\s*\((?!\s*null))|(' + DRAWS +
                             r')|(' + TEXTS + r')|(addView\s*\()|setVisibility\(\s*(?:0|View\.VISIBLE|VISIBLE)\s*\))', s):
            acts.setdefault(m.group(1), []).append((m.start(), clicked if m.group(2) else drawn if m.group(3) else
                                                    texted if m.group(4) else filled if m.group(5) else showing))
        for o, a in loads:
            for n in set(re.findall(r'\w+', a)):
                acts.setdefault(n, []).append((o, drawn))
        whole = (0, len(s))
        names = [(m.group(2), m.group(1), set(content), whole) for m in re.finditer(
            r'@ViewInject\(\s*(?:value\s*=\s*)?R\.id\.(\w+)\s*\)\s*(?:(?:private|public|protected|static|final)\s+)*[\w.<>]+\s+(\w+)', s)]
        for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:([\w.]+(?:\(\))?)\s*\.\s*)?(?:findViewById|getView)\(\s*R\.id\.(\w+)\s*\)', s):
            vid, own = m.group(3), [r for r in ranges if r[0] < m.start() < r[1]]
            if 'findViewById' in m.group(0):
                lays = resolve(m.group(2) or '', m.start(), True)
            else:
                lays = max(own, key=lambda r: r[0])[2] if own else None
            a = re.search(r'([\w.]+)\s*=\s*\(?\s*$', s[max(0, m.start() - 80):m.start()])
            if a:  # a local variable counts in its block, a field in the file
                local = re.search(r'[\w>\]]\s+' + re.escape(a.group(1)) + r'\s*=\s*\(?\s*$', s[max(0, m.start() - 120):m.start()])
                inner = [(b[0], b[1]) for b in bl if b[0] < m.start() < b[1]]
                names.append((a.group(1).split('.')[-1], vid, lays, max(inner) if local and inner else whole))
            after = s[m.end():m.end() + 80]
            if re.match(r'\s*\)?\s*\.\s*setOnClickListener\s*\((?!\s*null)', after):
                mark(clicked, vid, lays)
            if re.match(r'\s*\)?\s*\.\s*' + DRAWS, after) or any(m.group(0) in a for _, a in loads if vid in a):
                mark(drawn, vid, lays)
            if re.match(r'\s*\)?\s*\.\s*' + TEXTS, after):
                mark(texted, vid, lays)
        told = {(n, vid) for n, vid, lays, _ in names if lays}  # a variable also looked up on a known layout: that one
        for n, vid, lays, (b, e) in names:
            if lays or (n, vid) not in told:
                for o, table in acts.get(n, ()):
                    if b < o < e:
                        mark(table, vid, lays)
        for m in re.finditer(r'\.\s*(?:(addOnClickListener|setOnClickListener)|(setImage\w+|setBackgroundRes)|'
                             r'(?:setVisible|setGone))\s*\(\s*R\.id\.(\w+)\s*(,\s*true\b)?', s):
            own = [r for r in ranges if r[0] < m.start() < r[1]]
            lays = max(own, key=lambda r: r[0])[2] if own else None
            if m.group(1) or m.group(2) or m.group(4):
                mark(clicked if m.group(1) else drawn if m.group(2) else showing, m.group(3), lays)
        for m in re.finditer(r'\.\s*(?:setText|setGone)\s*\(\s*R\.id\.(\w+)', s):  # a chad holder's text
            own = [r for r in ranges if r[0] < m.start() < r[1]]
            mark(texted, m.group(1), max(own, key=lambda r: r[0])[2] if own else None)
        for m in re.finditer(r'(?:case\s+|getId\(\)\s*==\s*)R\.id\.(\w+)', s):
            if any('Click' in b[2] for b in bl if b[0] < m.start() < b[1]):
                mark(clicked, m.group(1), {l for (l, v), fs in users.items() if v == m.group(1) and jf in fs})
        # a SmartRefreshLayout whose header or footer the code reads holds one
        for m in re.finditer(r'getRefresh(Header|Footer)\(\)', s):
            for l in content + inflated:
                v = views(l)
                if any('SmartRefreshLayout' in t and jf in users.get((l, i), ()) for i, t, _ in v) and not any(
                        re.search(m.group(1) + r'$', t) for _, t, _ in v):
                    findings['header'].append(f'header {l} {m.group(1)} ({jf}:{line(m.start())})')
    for l in list(used):
        for vid, _, src in views(l):
            if src != l and vid in used[l]:
                used.setdefault(src, {})[vid] = used[l][vid]
    # stray: a view that no code looks up on this layout, but that a class which uses the layout looks
    # up on another one (a dialog's or a row's view), where it belongs
    for l, fs in refs.items():
        for vid, _, _ in layouts.get(l, []):
            if not vid or vid in used.get(l, {}) or any(vid in ids for ids in loose.values()):
                continue
            other = [o for o, ids in used.items() if o != l and vid in ids and refs.get(o, set()) & fs]
            if other:
                findings['stray'].append(f'stray {l} {vid} (looked up on {"|".join(sorted(other))}; {"screen" if l in screens else "part"})')
    # a view that each class using it shows, and none hides, can only start hidden
    findings['hidden'] = []
    for vid, where in shown.items():
        if vid not in hidden:
            for lays, w, jf in where:
                for l in lays:
                    if not users.get((l, vid), set()) <= {j for ls, _, j in where if l in ls}:
                        continue
                    for v, tag, src in views(l):
                        if v == vid:
                            el = re.search(r'<[\w.]+\s(?:[^<>]*?\s)?android:id="@\+?id/' + vid + r'"[^<>]*', open(f'{RES}/{src}.xml').read())
                            if el and 'android:visibility' not in el.group(0):
                                findings['hidden'].append(f'hidden {src} {vid} (shown at {w}, hidden nowhere)')
    # a list, pager or refresh layout that the code fills, in a column of views: it takes the room left
    findings['room'] = []
    for l, ids in sorted(used.items()):
        if not os.path.exists(f'{RES}/{l}.xml'):
            continue
        if l in rows:
            continue
        for par in ET.parse(f'{RES}/{l}.xml').getroot().iter():
            if par.tag != 'LinearLayout' or par.get(A + 'orientation') != 'vertical' or \
                    par.get(A + 'layout_height') not in ('match_parent', 'fill_parent', '0dp'):
                continue
            for el in par:
                vid = (el.get(A + 'id') or '').split('/')[-1]
                if vid in ids and re.search(r'(RecyclerView|ListView|GridView|ViewPager|RefreshLayout)$', el.tag) \
                        and not el.get(A + 'layout_weight') and not re.search(r'(Scroll|NoScroll|MyList|MyGrid|MaxHeight)', el.tag):
                    findings['room'].append(f'room {l} {vid} ({el.tag.split(".")[-1]} {el.get(A + "layout_height")}, no weight)')
            # a sibling of that list that takes the column itself: a childless View as tall as it may be
            # (wrap_content or match_parent), or another childless view that is match_parent
            filled = [el for el in par if (el.get(A + 'id') or '').split('/')[-1] in ids
                      and re.search(r'(RecyclerView|ListView|GridView|ViewPager2?|RefreshLayout)$', el.tag)]
            if not filled:
                continue
            for el in par:
                h = el.get(A + 'layout_height')
                if el in filled or len(el) or el.get(A + 'visibility') == 'gone' or el.get(A + 'layout_weight'):
                    continue
                if (el.tag == 'View' and h in ('wrap_content', 'match_parent', 'fill_parent')) or \
                        (el.tag not in ('include', 'merge', 'requestFocus') and h in ('match_parent', 'fill_parent')):
                    vid = (el.get(A + 'id') or '').split('/')[-1]
                    findings['room'].append(f'room {l} {vid} ({el.tag.split(".")[-1]} {h} takes the column of '
                                            f'{(filled[0].get(A + "id") or "").split("/")[-1]})')
    # a SmartRefreshLayout holds its content view as its child; an empty one shows a warning text instead
    for f in sorted(glob.glob(f'{RES}/*.xml')):
        for el in ET.parse(f).getroot().iter():
            if el.tag.endswith('SmartRefreshLayout') and not len(el):
                findings['room'].append(f'room {os.path.basename(f)[:-4]} {(el.get(A + "id") or "").split("/")[-1]} '
                                        f'(SmartRefreshLayout with no content view)')
    # a clicked image view with no drawable (none in the layout, none from the code): an ImageView that wraps
    # it measures 0 px or else shows nothing, an ImageButton shows the theme's blank button; one the layout
    # hides counts where the code shows it
    findings['art'] = []
    holders = {}  # (layout, id) -> the layout files that hold that view (includes followed)
    for l in layouts:
        for vid, _, f in views(l):
            holders.setdefault((l, vid), set()).add(f)
    has = lambda table, f, vid: ('*', vid) in table or any(f in holders.get(k, ()) for k in table if k[1] == vid)
    for f in sorted(glob.glob(f'{RES}/*.xml')):
        name = os.path.basename(f)[:-4]
        for el in ET.parse(f).getroot().iter():
            tag, vid = el.tag.split('.')[-1], (el.get(A + 'id') or '').split('/')[-1]
            if not re.search(r'Image(View|Button)$', tag) or el.get(A + 'src') or el.get(A + 'background') or \
                    el.get('{http://schemas.android.com/apk/res-auto}srcCompat'):
                continue
            w, h = el.get(A + 'layout_width'), el.get(A + 'layout_height')
            if el.get(A + 'visibility') in ('gone', 'invisible') and not has(showing, name, vid):
                continue
            if el.get(A + 'onClick') or (vid and has(clicked, name, vid) and not has(drawn, name, vid)):
                findings['art'].append(f'art {name} {vid} ({tag} {w} x {h}, no drawable: ' + (
                    'the theme\'s blank button)' if tag.endswith('Button') else '0 px)' if 'wrap_content' in (w, h)
                    else 'shows nothing)'))
    # a clicked view group that wraps nothing (wrap_content: 0 px; its label and icon stand beside it), a clicked
    # text with no words (none in the layout, none from the code), and a text or menu title that reads its own id
    findings['empty'], findings['blank'], findings['label'] = [], [], []
    idlike = lambda t, vid: t and (vid and t.strip().replace(' ', '_').lower() == vid.lower() or
                                   re.fullmatch(r'(?i)(button|text_?view|image_?view|linear_?layout)\d*', t.strip()))
    for f in sorted(glob.glob(f'{RES}/*.xml')):
        name = os.path.basename(f)[:-4]
        for el in ET.parse(f).getroot().iter():
            tag, vid = el.tag.split('.')[-1], (el.get(A + 'id') or '').split('/')[-1]
            if idlike(el.get(A + 'text'), vid):
                findings['label'].append(f'label {name} {vid} "{el.get(A + "text")}"')
            if not vid or el.get(A + 'visibility') in ('gone', 'invisible') and not has(showing, name, vid):
                continue
            if not (el.get(A + 'onClick') or has(clicked, name, vid)):
                continue
            w, h = el.get(A + 'layout_width'), el.get(A + 'layout_height')
            if re.search(r'(Layout|CardView|LayoutCompat)$', tag) and not len(el) and 'wrap_content' in (w, h) \
                    and not has(filled, name, vid) and not el.get(A + 'background'):
                findings['empty'].append(f'empty {name} {vid} ({tag} {w} x {h}, wraps nothing: 0 px)')
            if re.search(r'(TextView|^Button)$', tag) and not el.get(A + 'text') and not el.get(A + 'hint') and \
                    not any(el.get(A + k) for k in ('drawableLeft', 'drawableRight', 'drawableTop', 'drawableBottom',
                                                    'drawableStart', 'drawableEnd', 'background')) and \
                    not has(texted, name, vid):
                findings['blank'].append(f'blank {name} {vid} ({tag}, no text in the layout or from the code)')
    for f in sorted(glob.glob('src/main/res/menu/*.xml')):
        for el in ET.parse(f).getroot().iter():
            vid = (el.get(A + 'id') or '').split('/')[-1]
            if idlike(el.get(A + 'title'), vid):
                findings['label'].append(f'label menu/{os.path.basename(f)[:-4]} {vid} "{el.get(A + "title")}"')
    # a row whose root is as tall as the list shows one row a screen
    for l in sorted(rows):
        if os.path.exists(f'{RES}/{l}.xml'):
            root = ET.parse(f'{RES}/{l}.xml').getroot()
            if root.get(A + 'layout_height') in ('match_parent', 'fill_parent') and l not in screens:
                findings['row'].append(f'row {l} (root layout_height {root.get(A + "layout_height")})')
    os.makedirs('target', exist_ok=True)
    with open('target/layout_types.tsv', 'w') as o:
        o.write('\n'.join(sorted(set(types))) + '\n')
    rowsout = []
    for vid, lays, k, mode, where, via in params_uses:
        for l in sorted(lays):
            for v, par, root, up in parent_tags(l):
                # not a row's root (the list converts its params), and inside the view it was looked up in
                if v == vid and not (root and l in rows) and (not via or via in up):
                    rowsout.append('\t'.join([l, vid, par or '-', k, mode, where]))
    with open('target/layout_params.tsv', 'w') as o:
        o.write('\n'.join(sorted(set(rowsout))) + '\n')
    for kind, rows in findings.items():
        if kind != 'unresolved' or '--all' in sys.argv:
            for r in sorted(set(rows)):
                print(r)
    print('counts: ' + ', '.join(f'{k} {len(set(v))}' for k, v in findings.items()), file=sys.stderr)


main()
