"""Runs beside the interpreter (on its host) for the IDE.

generator3.py [-v] -S [-s EXTRA]  prints the version, then "path TAB root TAB size" for each source file under the
                                  library roots (sys.path and EXTRA, which is path-separated), then END.
generator3.py [-v] -L [-s EXTRA]  prints the version, then "module TAB path" for each compiled module, then END.
generator3.py -z DIR              reads "path name" lines up to a line "-", zips each file under its name into
                                  DIR/sources.zip and prints "OK: <zip path>".
"""
import getopt, importlib.machinery, os, sys, zipfile

VERSION = '1.0'


def library_roots(extra):
    helpers = os.path.dirname(os.path.abspath(__file__))
    roots = []
    for root in sys.path[1:] + [p for p in extra.split(os.pathsep) if p]:
        root = os.path.abspath(root)
        if os.path.isdir(root) and root != helpers and root not in roots:
            roots.append(root)
    return roots


def walk(root, roots):
    for folder, dirs, files in os.walk(root):
        # a nested root is listed as its own root, the byte-code caches not at all
        dirs[:] = [d for d in dirs if d != '__pycache__' and os.path.join(folder, d) not in roots]
        for name in files:
            yield os.path.join(folder, name)


def list_files(extra, binaries):
    print(VERSION)
    roots = library_roots(extra)
    for root in roots:
        for path in walk(root, roots):
            if binaries:
                suffix = [s for s in importlib.machinery.EXTENSION_SUFFIXES if path.endswith(s)]
                if suffix:
                    print('%s\t%s' % (path[len(root) + 1:-len(suffix[0])].replace(os.sep, '.'), path))
            elif path.endswith('.py'):
                print('%s\t%s\t%d' % (path, root, os.path.getsize(path)))
    print('END')


def zip_sources(folder):
    os.makedirs(folder, exist_ok=True)
    zip_path = os.path.join(folder, 'sources.zip')
    with zipfile.ZipFile(zip_path, 'w', zipfile.ZIP_DEFLATED) as archive:
        for line in sys.stdin:
            line = line.rstrip('\r\n')
            if line == '-':
                break
            path, name = line.rsplit(' ', 1)
            archive.write(path, name)
    print('OK: ' + zip_path)


if __name__ == '__main__':
    opts = dict(getopt.getopt(sys.argv[1:], 'vSLs:z:')[0])
    if '-z' in opts:
        zip_sources(opts['-z'])
    else:
        list_files(opts.get('-s', ''), '-L' in opts)
