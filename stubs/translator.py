#!/usr/bin/env python3
"""Stand-in for the online translation service (the free web endpoint GoogleTranslator calls).

A small HTTP server that answers GET ...?sl=<from>&tl=<to>&q=<text> with
{"sentences":[{"trans": ..., "orig": ...}]}. It translates with the app's own word database
(src/main/assets/db.png): each word of the text becomes the first meaning of its row, English
words from the english_* tables and Arabic words from the arabic_* tables. A word it does not
hold is taken as the closest word it holds when that is at most two letter edits away, and is
left as it is otherwise.

Run: python3 stubs/translator.py PORT, then start the app with -Dtranslator.url=http://127.0.0.1:PORT/
"""
import json, os, re, sqlite3, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DB = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "db.png")


def load():
    words = {"en": {}, "ar": {}}
    with sqlite3.connect(DB) as db:
        tables = [r[0] for r in db.execute("SELECT name FROM sqlite_master WHERE type = 'table'")]
        for table in tables:
            lang = "en" if table.startswith("english_") else "ar" if table.startswith("arabic_") else None
            if lang:
                for word, meaning in db.execute(f"SELECT col_1, col_3 FROM {table}"):
                    words[lang].setdefault(word, meaning)
    return words


def distance(a, b):
    row = list(range(len(b) + 1))
    for i, ca in enumerate(a, 1):
        prev, row[0] = row[0], i
        for j, cb in enumerate(b, 1):
            prev, row[j] = row[j], min(row[j] + 1, row[j - 1] + 1, prev + (ca != cb))
    return row[-1]


def translate_word(word, table):
    if word.lower() in table:
        return table[word.lower()]
    best = min(table, key=lambda known: (distance(word.lower(), known), known))
    return table[best] if distance(word.lower(), best) <= 2 else word


def translate(text, source):
    table = WORDS[source]
    return re.sub(r"\w+", lambda m: translate_word(m.group(0), table), text)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        text, source = query.get("q", [""])[0], query.get("sl", ["en"])[0]
        body = json.dumps({"sentences": [{"trans": translate(text, source if source in WORDS else "en"),
                                          "orig": text}]}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


WORDS = load()

if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler)
    print(f"translator stand-in on http://127.0.0.1:{server.server_address[1]}/", flush=True)
    server.serve_forever()
