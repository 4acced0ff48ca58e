#!/usr/bin/env python3
"""Pins every resource under src/main/res to its value in R.java.

Writes res/values/ids.xml (each id that a layout or menu names and R.java holds) and
res/values/public.xml (each defined resource that R.java holds), so that aapt gives the
resources the ids the code was compiled with. Run it from the project root after
adding or renaming a resource.
"""
import os, re, sys
import xml.etree.ElementTree as ET

RES = "src/main/res"
RJAVA = "src/main/java/com/jallara/woundnurse/R.java"

r = {}
kind = None
for line in open(RJAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        r.setdefault(kind, {})[m.group(1)] = int(m.group(2), 16)

defined = {}
used_ids = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "attr": "attr", "string-array": "array", "integer-array": "array", "array": "array",
              "integer": "integer", "bool": "bool", "drawable": "drawable", "plurals": "plurals"}
for folder in sorted(os.listdir(RES)):
    path = os.path.join(RES, folder)
    base = folder.split("-")[0]
    for name in sorted(os.listdir(path)):
        file = os.path.join(path, name)
        if base == "values":
            if name in ("public.xml", "ids.xml"):
                continue
            for el in ET.parse(file).getroot().iter():
                if el.tag == "item" and el.get("type"):
                    defined.setdefault(el.get("type"), set()).add(el.get("name"))
                elif el.tag in VALUE_TAGS and el.get("name") and not el.get("name").startswith("android:"):
                    defined.setdefault(VALUE_TAGS[el.tag], set()).add(el.get("name"))
        else:
            defined.setdefault(base, set()).add(name.split(".")[0])
            if name.endswith(".xml"):
                used_ids.update(re.findall(r"@\+id/(\w+)", open(file, encoding="utf-8").read()))

ids = sorted(n for n in used_ids | defined.get("id", set()) if n in r.get("id", {}))
with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/public_xml.py -->\n<resources>\n')
    for n in ids:
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write("</resources>\n")
defined.setdefault("id", set()).update(ids)

missing = []
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/public_xml.py: each resource keeps its R.java value -->\n<resources>\n')
    for kind in sorted(defined):
        for n in sorted(defined[kind]):
            if n in r.get(kind, {}):
                out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, n, r[kind][n]))
            elif kind != "id":
                missing.append(kind + "/" + n)
    out.write("</resources>\n")
if missing:
    print("not in R.java (aapt picks their ids):", " ".join(missing), file=sys.stderr)
