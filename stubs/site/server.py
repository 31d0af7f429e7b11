#!/usr/bin/env python3
"""Stand-in for the video site, which can't be reached here: a small HTTP server that answers every
request with a file from a folder, chosen by the request's path, and prints each request it gets.

The path (query left out) names the file: "/youtubei/v1/search" -> "youtubei_v1_search", "/" -> "index".
For the Nth request to the same path, "<name>.<N>" is served when it exists, else "<name>".
No file: 404.

usage: python3 stubs/site/server.py FOLDER [PORT]   (port 8080 by default, on 127.0.0.1)
"""
import collections
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

folder = sys.argv[1]
port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
calls = collections.Counter()


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        name = urlsplit(self.path).path.strip("/").replace("/", "_") or "index"
        calls[name] += 1
        print(f"{self.command} {self.path}" + (f"\n  body: {body}" if body else ""), flush=True)
        for candidate in (f"{name}.{calls[name]}", name):
            file = os.path.join(folder, candidate)
            if os.path.isfile(file):
                with open(file, "rb") as f:
                    data = f.read()
                kind = "application/json" if data.lstrip()[:1] in (b"{", b"[") else "text/html"
                self.send_response(200)
                self.send_header("Content-Type", kind + "; charset=utf-8")
                self.send_header("Content-Length", str(len(data)))
                self.end_headers()
                self.wfile.write(data)
                print(f"  -> {candidate}", flush=True)
                return
        self.send_response(404)
        self.send_header("Content-Length", "0")
        self.end_headers()
        print("  -> 404", flush=True)

    do_GET = answer
    do_POST = answer

    def log_message(self, format, *args):
        pass


print(f"serving {folder} on http://127.0.0.1:{port}", flush=True)
ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
