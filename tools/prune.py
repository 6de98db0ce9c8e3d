#!/usr/bin/env python3
"""Grows build/excluded.txt until `mvn test-compile` passes: each round compiles, adds every source file that
has an error (and the files that import a class of an excluded file) to the list, and tries again.
Usage (from the pom's folder): python3 tools/prune.py [--rounds N] [--retry]
--retry first takes back every listed file, to see which of them compile now."""
import os, re, subprocess, sys

EXCL = "build/excluded.txt"
SRC = "src/main/java"
ERR = re.compile(r"(?:e: file://)?(?:/[^\s:]*)?/target/src-(main|test)/([^\s:]+\.(?:kt|java))[:\[]")


def read():
    if not os.path.exists(EXCL):
        return []
    return [l.strip() for l in open(EXCL) if l.strip() and not l.startswith("#")]


def write(files):
    head = [l for l in open(EXCL) if l.startswith("#")] if os.path.exists(EXCL) else []
    with open(EXCL, "w") as f:
        f.writelines(head)
        f.write("\n".join(sorted(set(files))) + "\n")


def declared(rel):
    pkg = ""
    try:
        s = open(os.path.join(SRC, rel), errors="replace").read()
    except OSError:
        return set()
    m = re.search(r"^package\s+([\w.]+)", s, re.M)
    pkg = m.group(1) if m else ""
    names = set(re.findall(r"^(?:public |internal |private )?(?:abstract |open |final |data |sealed |enum |annotation )*(?:class|interface|object|enum)\s+(\w+)", s, re.M))
    names.add(os.path.basename(rel).split(".")[0])
    return {pkg + "." + n for n in names}


def importers(fqns):
    out = set()
    if not fqns:
        return out
    for dp, _, fs in os.walk(SRC):
        for f in fs:
            p = os.path.join(dp, f)
            s = open(p, errors="replace").read()
            for imp in re.findall(r"^import\s+([\w.]+)", s, re.M):
                if imp in fqns:
                    out.add(os.path.relpath(p, SRC))
                    break
    return out


def main():
    rounds = int(sys.argv[sys.argv.index("--rounds") + 1]) if "--rounds" in sys.argv else 30
    excluded = set(read())
    if "--retry" in sys.argv:
        excluded = set()
    for i in range(rounds):
        write(excluded)
        # no class of an earlier round may stand in for a file that is now left out
        subprocess.run(["rm", "-rf", "target/classes/com/fenlanix", "target/classes/unnamed", "target/src-main", "target/test-classes/com/fenlanix", "target/test-classes/unnamed"])
        r = subprocess.run(["mvn", "-B", "-o", "-q", "test-compile"], capture_output=True, text=True)
        out = r.stdout + r.stderr
        if r.returncode == 0:
            print(f"round {i}: compiles with {len(excluded)} files excluded")
            return
        bad = {("test/" if kind == "test" else "") + rel for kind, rel in ERR.findall(out)} - excluded
        if not bad:
            sys.stdout.write(out[-6000:])
            sys.exit("compile failed with no file to exclude")
        new = set(bad)
        fq = set()
        for b in bad:
            if not b.startswith("test/"):
                fq |= declared(b)
        new |= importers(fq) - excluded
        excluded |= new
        print(f"round {i}: {len(bad)} files with errors, {len(new)} excluded now, {len(excluded)} in all", flush=True)
    write(excluded)
    print("not done after", rounds, "rounds")


if __name__ == "__main__":
    main()
