# Prints what the Python tree of one file is built from, one tab-separated record a line:
#   import <module> <alias>         from <module> <name> <alias>
#   class <name> <base>...          then, for each class-level assignment "<name> = <value>":
#   attr <name> <value>             or, for a call:  attr <name> ( <callee> <argument>... <Kkeyword=value>...
# where a value is N<dotted name>, S<string with \ tab newline escaped> or ? (anything else).
import ast, sys


def value(node):
    if isinstance(node, ast.Constant) and isinstance(node.value, str):
        return 'S' + node.value.replace('\\', '\\\\').replace('\t', '\\t').replace('\n', '\\n').replace('\r', '\\r')
    name = []
    while isinstance(node, ast.Attribute):
        name.insert(0, node.attr)
        node = node.value
    return 'N' + '.'.join([node.id] + name) if isinstance(node, ast.Name) else '?'


def out(*fields):
    print('\t'.join(fields))


with open(sys.argv[1], 'rb') as f:
    tree = ast.parse(f.read(), sys.argv[1])
for node in tree.body:
    if isinstance(node, ast.Import):
        for alias in node.names:
            out('import', alias.name, alias.asname or '')
    elif isinstance(node, ast.ImportFrom) and node.level == 0:
        for alias in node.names:
            out('from', node.module, alias.name, alias.asname or '')
    elif isinstance(node, ast.ClassDef):
        out('class', node.name, *[value(base) for base in node.bases])
        for statement in node.body:
            if isinstance(statement, ast.Assign):
                v = statement.value
                if isinstance(v, ast.Call):
                    fields = ['(', value(v.func)] + [value(a) for a in v.args]
                    fields += ['K%s=%s' % (k.arg, value(k.value)) for k in v.keywords if k.arg]
                else:
                    fields = [value(v)]
                for target in statement.targets:
                    if isinstance(target, ast.Name):
                        out('attr', target.id, *fields)
