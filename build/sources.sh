# Links the sources listed in build/sources/*.txt (one list a part) into target/src, the main source root (run from the repository root).
# A line is a path under src/main/java: a folder takes every .java and .kt file under it, a file takes itself,
# "!path" leaves a file or folder out again, "#" starts a comment.
set -euo pipefail
T=target/src; rm -rf $T; mkdir -p $T
python3 - "$T" <<'PY'
import glob, os, sys
root, out = 'src/main/java', sys.argv[1]
take, drop = [], []
for line in (l for n in sorted(glob.glob('build/sources/*.txt')) for l in open(n, encoding='utf-8')):
    line = line.split('#', 1)[0].strip()
    if line:
        (drop if line.startswith('!') else take).append(line.lstrip('!').rstrip('/'))
def files(p):
    full = os.path.join(root, p)
    if os.path.isfile(full):
        return [p]
    if not os.path.isdir(full):
        sys.exit('build/sources: no such file or folder: ' + full)
    return [os.path.relpath(os.path.join(d, f), root) for d, _, fs in os.walk(full) for f in fs if f.endswith(('.java', '.kt'))]
chosen = set(f for p in take for f in files(p)) - set(f for p in drop for f in files(p))
for f in sorted(chosen):
    dest = os.path.join(out, f)
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    os.symlink(os.path.abspath(os.path.join(root, f)), dest)
print('build/sources.sh: %d source files' % len(chosen))
PY
