"""The debugger's entry on the interpreter's host: pydevd.py --client HOST --port PORT --file SCRIPT [ARGS].

Connects to the IDE's debugger at HOST:PORT (the remote end of the SSH tunnel), sends "started SCRIPT PID",
then runs the script as __main__ while the connection stays open.
"""
import os, runpy, socket, sys


def main(args):
    client = args[args.index('--client') + 1]
    port = int(args[args.index('--port') + 1])
    script = args[args.index('--file') + 1:]
    connection = socket.create_connection((client, port))
    try:
        connection.sendall(('started %s %d\n' % (script[0], os.getpid())).encode('utf-8'))
        sys.argv = script
        sys.path[0] = os.path.dirname(os.path.abspath(script[0]))
        runpy.run_path(script[0], run_name='__main__')
    finally:
        connection.close()


if __name__ == '__main__':
    main(sys.argv[1:])
