#!/usr/bin/env python3
"""Regenerates the pom's generated blocks from `dependency:tree -Dverbose` until they are stable:
- PINS: every artifact of the graph pinned to the highest version requested anywhere (Gradle's rule),
  with managed exclusions for each edge that names an AAR without <type>aar</type>;
- EXTRA: each AAR excluded that way, declared again at top level with <type>aar</type>.
Run from the pom's folder after changing a version: python3 tools/align.py"""
import os, re, subprocess, sys

POM = "pom.xml"
REPO = os.path.expanduser("~/.m2/repository")
NODE = re.compile(r"^([| ]*)[+\\]- \(?([^:\s()]+):([^:\s()]+):([^:\s()]+):(?:([^:\s()]+):)?([^:\s()]+):([a-z]+)")


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 1, "rc": 1.5}.get(re.sub(r"\d+", "", p.lower()), 1.8)
            out.append((0 if rank < 2 else 1, rank, p))
    return out


def packaging(g, a, v):
    pom = os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
    try:
        x = open(pom, encoding="utf-8", errors="replace").read()
    except OSError:
        return None
    x = re.sub(r"<parent>[\s\S]*?</parent>", "", x)
    x = re.sub(r"<dependencies>[\s\S]*", "", x)
    m = re.search(r"<packaging>\s*([^<\s]+)\s*</packaging>", x)
    return m.group(1) if m else "jar"


def tree():
    out = "target/align-tree.txt"
    os.makedirs("target", exist_ok=True)
    r = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                        "-Dverbose", "-DoutputFile=" + out], capture_output=True, text=True)
    if r.returncode != 0:
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout)
        if not m:
            sys.stdout.write(r.stdout[-5000:])
            sys.exit("dependency:tree failed")
        # an exact-range conflict: pin the artifact to the highest range asked for, then try again
        found = re.findall(r"([^\s:>,\[]+):([^\s:>,]+):([a-z]+):\[([^,\]]+)", m.group(1))
        g, a, t, _ = found[0]
        v = max((f[3] for f in found if f[:2] == (g, a)), key=vkey)
        print(f"pinning {g}:{a}:{v} (range conflict)")
        pom = open(POM).read()
        pin = f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>" + ("<type>aar</type>" if t == "aar" else "") + "</dependency>\n"
        open(POM, "w").write(pom.replace("      <!-- END GENERATED PINS", pin + "      <!-- END GENERATED PINS"))
        return tree()
    return open(out).read().splitlines()


def blocks(lines, top, pom):
    best = {}
    types = {}
    for g, a, v, t in re.findall(r"<dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<$]+)</version>(<type>aar</type>)?", pom.split("<!-- END GENERATED PINS")[0]):
        types.setdefault((g, a), set()).add("aar" if t else "jar")
        if (g, a) not in best or vkey(v) > vkey(best[(g, a)]):
            best[(g, a)] = v
    excl = {}
    for g, a, body in re.findall(r"<dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>[^<]+</version>(?:<type>aar</type>)?<exclusions>(.*?)</exclusions>", pom.split("<!-- END GENERATED PINS")[0]):
        excl.setdefault((g, a), set()).update(re.findall(r"<exclusion><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>", body))
    stack = []
    for l in lines:
        m = NODE.match(l)
        if not m:
            continue
        depth = len(m.group(1)) // 3
        g, a, t, v = m.group(2), m.group(3), m.group(4), m.group(6)
        if g == "org.robolectric" and a == "android-all":
            continue
        stack = stack[:depth]
        stack.append((g, a, t))
        types.setdefault((g, a), set()).add("aar" if t == "aar" else "jar")
        if (g, a) not in best or vkey(v) > vkey(best[(g, a)]):
            best[(g, a)] = v
        if depth > 0 and t != "aar":
            pg, pa, pt = stack[depth - 1]
            excl.setdefault((pg, pa), set()).add((g, a))
    pins, extra = [], []
    aars = set()
    for (g, a), v in sorted(best.items()):
        if packaging(g, a, v) == "aar":
            aars.add((g, a))
    fixed = set(re.findall(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>", pom.split("<!-- BEGIN GENERATED PINS")[0]))
    for (g, a), v in sorted(best.items()):
        if (g, a) in fixed:
            continue
        kinds = types.get((g, a), set()) | ({"aar"} if (g, a) in aars else set())
        ex = sorted(c for c in excl.get((g, a), ()) if c in aars)
        for kind in sorted(kinds or {"jar"}):
            s = f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            if kind == "aar":
                s += "<type>aar</type>"
            if ex:
                s += "<exclusions>" + "".join(f"<exclusion><groupId>{eg}</groupId><artifactId>{ea}</artifactId></exclusion>" for eg, ea in ex) + "</exclusions>"
            pins.append(s + "</dependency>")
    wanted = set()
    for ex in excl.values():
        wanted |= {c for c in ex if c in aars}
    for g, a in sorted(wanted - top):
        extra.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><type>aar</type></dependency>")
    return pins, extra


def main():
    for i in range(8):
        pom = open(POM).read()
        top = set(re.findall(r"^    <dependency><groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>[^<]+</version><type>aar</type>", pom, re.M))
        lines = tree()
        pom = open(POM).read()
        pins, extra = blocks(lines, top, pom)
        new = re.sub(r"(<!-- BEGIN GENERATED PINS[^\n]*\n)[\s\S]*?(\s*<!-- END GENERATED PINS)", lambda m: m.group(1) + "\n".join(pins) + m.group(2), pom)
        new = re.sub(r"(<!-- BEGIN GENERATED EXTRA[^\n]*\n)[\s\S]*?(\s*<!-- END GENERATED EXTRA)", lambda m: m.group(1) + "\n".join(extra) + m.group(2), new)
        if new == pom:
            print(f"stable after {i} rounds: {len(pins)} pins, {len(extra)} extra AARs")
            return
        open(POM, "w").write(new)
    print("not stable after 8 rounds")


if __name__ == "__main__":
    main()
